/*
 * Compares the module versions that dependency records require with the versions reported for the
 * running system, and builds UpdateInfo entries for modules that need updating. init loads the
 * dependency resource into the shared registry, then fetches remote versions for every module the
 * registry names into systemVersions; calls made before init see no records and no system
 * versions. getUpdateInfos checks one class or method, and getFullUpdateInfos checks the highest
 * requirement for each module across all records. Versions are ordered by the nested
 * VersionComparator.
 */
package com.landicorp.android.eptapi.dependence;

import android.content.Context;

import com.landicorp.android.eptapi.tms.RemoteConfigClient;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import dependencemodel.Dependence;

public class UpdateChecker {

	private static UpdateChecker INSTANCE = new UpdateChecker();
	private Comparator<String> versionComparator = new VersionComparator();
	// <module, ver>, ex: <system,1.0.0>
	private Map<String, String> systemVersions = new HashMap<String,String>();

	@SuppressWarnings("unused")
	private Context context;

	/**
	 * Splits versions on runs of non-alphanumeric characters and compares segment by segment,
	 * first as integers and then as text.
	 */
	public class VersionComparator implements Comparator<String> {

		private VersionComparator() {
		}

		/**
		 * @return 如果version1>version2则返回正数；<br>
		 *         如果version1==version2则返回0；<br>
		 *         如果version1<version2则返回负数；
		 */
		public int compare(String version1, String version2) {

			// A null version sorts below any non-null one.
			if (null == version1 && null == version2)
				return 0;
			if (null == version1) {
				return -1;
			}
			if (null == version2) {
				return 1;
			}

			String[] v1Arr = version1.split("[^a-zA-Z0-9]+");
			String[] v2Arr = version2.split("[^a-zA-Z0-9]+");

			int len = Math.min(v1Arr.length, v2Arr.length);
			// The loop runs up to len inclusive so the index can reach the end of the shorter
			// array, and the checks at its top return before any out-of-range access.
			for (int i = 0; i <= len; i++) {
				if (i == v1Arr.length) {
					if (i != v2Arr.length) {
						return -1; // ex: <1.0> and <1.0.1>, return -1
					} else {
						return 0; // ex: <1.0> and <1.0>, return 0
					}

				} else if (i == v2Arr.length) {
					return 1; // ex: <1.0.1> and <1.0>, return 1

				}

				// A segment that does not parse, such as "0a" or a very long digit run, counts as
				// Integer.MAX_VALUE, so it ranks above any numeric segment. E.g. "1.2" against
				// "1.10" gives 2 - 10 = -8.
				int num1 = Integer.MAX_VALUE;
				try {
					num1 = Integer.parseInt(v1Arr[i]);
				} catch (Exception e) {
				}

				int num2 = Integer.MAX_VALUE;
				try {
					num2 = Integer.parseInt(v2Arr[i]);
				} catch (Exception e) {
				}

				if (num1 != num2) {
					// Splitting removes sign characters, so both values are non-negative and the
					// difference cannot overflow.
					return num1 - num2;
				}

				// Equal numbers can still differ as text, e.g. "01" and "1" both parse to 1, and
				// "01".compareTo("1") is negative; two unparsed segments are ordered as text here
				// too.
				int cmp = v1Arr[i].compareTo(v2Arr[i]);
				if (0 != cmp) {
					return cmp;
				}

			}

			return 0;
		}

	}

	private UpdateChecker() {
	}

	public static UpdateChecker getInstance() {

		return INSTANCE;

	}

	/**
	 * version1 is the required version and version2 is the system version; an entry is added only
	 * when the required version is strictly newer. A module with no known system version is
	 * skipped here, unlike getFullUpdateInfos.
	 */
	private void addIfNewer(List<UpdateInfo> list, String module,
			String version1, String version2) {

		if (null == module || null == version1 || null == version2)
			return;
		int compare = versionComparator.compare(version1, version2);
		if (compare > 0) {

			UpdateInfo e = new UpdateInfo();
			e.setUpdateModule(module);
			e.setSystemVersion(version2);
			e.setUpdateVersion(version1);
			list.add(e);

		}

	}
	
	/**
	 * Asks the remote client for every module the registry names; putAll overwrites earlier values
	 * and keeps modules not in the reply.
	 */
	public void loadRemoteVersions(){
		List<String> moduleNames = new ArrayList<String>();
		Set<String> all = DependenceService.INSTANCE.getAllModuleNames();
		for(String module: all){
			moduleNames.add(module);
		}
		RemoteConfigClient client = new RemoteConfigClient();
		Map<String, String> versions = client.getModuleVersions("/EPT_System/", moduleNames);
		systemVersions.putAll(versions);
	} 

	/**
	 * The resource must be loaded first, because loadRemoteVersions takes its module list from the
	 * registry.
	 */
	public void init(Context context) throws Exception {

		this.context = context;
		// 加载依赖关系配置文件
		DependenceService.INSTANCE.loadResource("eptand-api-dependence.xml");
		// 加载远程模块
		loadRemoteVersions();
	}
	
	/**
	 * 必须先init，再调用此方法
	 */
	public List<UpdateInfo> getUpdateInfos(String clazz, String method,
			String signature) {

		List<UpdateInfo> list = new ArrayList<UpdateInfo>();
		DependenceService instance = DependenceService.INSTANCE;
		// An unknown class yields an empty list, and the method is looked up only after the class
		// is found.
		Dependence cd = instance.findByName(clazz);
		if (null == cd)
			return list;
		Dependence md = instance.findMethodWithSignature(clazz, method,
				signature);
		Map<String, String> cDependence = cd.getDependents();
		// Method dependents are used only when the method is found and has some; otherwise only
		// the class dependents are checked.
		if (null != md && !md.getDependents().isEmpty()) {

			Map<String, String> mDependence = md.getDependents();
			if (cDependence.isEmpty()) {
				// 如果类依赖的模块列表为空，则使用方法依赖的模块列表
				for (String key : mDependence.keySet()) {
					// 只要版本超过该方法依赖的版本，均可以
					addIfNewer(list, key, mDependence.get(key),
							systemVersions.get(key));
				}
			} else {

				// E.g. class {system:1.0} and method {system:1.2, pay:2.0} merge to {system:1.2,
				// pay:2.0}.
				Map<String, String> merged = new HashMap<String, String>(cDependence);
				for (String ke2 : mDependence.keySet()) {
					String v2 = mDependence.get(ke2);
					// For a module named by both, only the higher required version is checked;
					// each module is reported at most once.
					if (!merged.containsKey(ke2)
							|| versionComparator.compare(merged.get(ke2), v2) < 0) {
						merged.put(ke2, v2);
					}

				}
				for (String ke1 : merged.keySet()) {
					addIfNewer(list, ke1, merged.get(ke1), systemVersions.get(ke1));
				}

			}
		} else {
			for (String key : cDependence.keySet()) { 
				addIfNewer(list, key, cDependence.get(key),
						systemVersions.get(key));
			}
		}
		return list;
	}
	

	/**
	 * 对比系统版本与该Jar包所有API依赖的各模块的最高版本，返回需要更新的模块；没有任何依赖时返回null
	 */
	public List<UpdateInfo> getFullUpdateInfos(){
		// Keeps the highest required version of each module across all class and method records.
		List<Dependence> dependences = DependenceService.INSTANCE.getAllDependences();
		Map<String, String> allModules = new HashMap<String,String>();
		for(Dependence dep: dependences){
			Map<String, String> modules = dep.getDependents();
			Set<String> moduleNames = modules.keySet();
			for(String module: moduleNames){
				String newVersion = modules.get(module);
				if(allModules.containsKey(module)){
					String oldVersion = allModules.get(module);
					if(versionComparator.compare(oldVersion, newVersion) < 0){
						allModules.put(module, newVersion);
					}
				}else{
					allModules.put(module, newVersion);
				}
			}
		}
		if(allModules.isEmpty())
			return null;
		List<UpdateInfo> infos = new ArrayList<UpdateInfo>();
		for(String module: allModules.keySet()){
			// A module with no reported system version is listed with an empty system version; a
			// reported one is listed only when it is older.
			if(systemVersions.containsKey(module)){
				int compare = versionComparator.compare(systemVersions.get(module), allModules.get(module));
				if(compare < 0){
					UpdateInfo info = new UpdateInfo();
					info.setUpdateModule(module);
					info.setSystemVersion(systemVersions.get(module));
					info.setUpdateVersion(allModules.get(module));
					infos.add(info);
				}					
			}else{
				UpdateInfo info = new UpdateInfo();
				info.setUpdateModule(module);
				info.setSystemVersion("");
				info.setUpdateVersion(allModules.get(module));
				infos.add(info);
			}
		}
		return infos;
	}
}
