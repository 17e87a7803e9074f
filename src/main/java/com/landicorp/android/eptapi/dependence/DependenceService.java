/*
 * Contract for the dependency registry: loading records from a stream or a classpath resource,
 * finding them by class and method, and flattening them. INSTANCE is the shared registry that
 * UpdateChecker reads from.
 */
package com.landicorp.android.eptapi.dependence;

import java.io.InputStream;
import java.util.List;
import java.util.Set;

import dependencemodel.Dependence;

public interface DependenceService {

	DependenceService INSTANCE = DependenceRegistry.getInstance();

	/**
	 * 将依赖关系打印成XML格式
	 */
	String toXml();

	Dependence findByName(String className);

	Dependence findMethodWithSignature(String className,
			String methodName, String signature);

	void loadResource(String resourcePath) throws Exception;

	void load(InputStream inputStream) throws Exception;

	Dependence findMethod(String className, String methodName);

	List<Dependence> getAllDependences();

	Set<String> getAllModuleNames();

}
