/*
 * Keeps an in-memory list of class dependency records read from XML, where each class and each of
 * its methods maps module names to a required "since" version. load parses class elements and
 * appends them, so repeated loads add to the list and duplicates are kept; toXml writes the list
 * back in the same element shape. Lookups take the first class whose slash-separated name matches,
 * then choose a method by name and signature. getAllDependences and getAllModuleNames flatten the
 * records for callers such as UpdateChecker, and getInstance returns the one shared instance.
 */
package com.landicorp.android.eptapi.dependence;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import dependencemodel.ClassDependence;
import dependencemodel.Dependence;
import dependencemodel.MethodDependence;

public class DependenceRegistry implements DependenceService {

	/**
	 * Grows with each load and nothing in this class clears it; lookups scan it in insertion
	 * order, so an earlier class with a given name shadows a later one.
	 */
	private List<ClassDependence> dependences = new ArrayList<ClassDependence>();
	/**
	 * Created eagerly when the class initializes; the interface constant INSTANCE reads it through
	 * getInstance.
	 */
	private static DependenceService INSTANCE2 = new DependenceRegistry();

	private DependenceRegistry() {
	}

	/**
	 * Adds each non-null, non-empty module key to names; callers pass a TreeSet, so repeats across
	 * classes and methods collapse and the result comes out sorted.
	 */
	private void collectModuleNames(Set<String> names,
			Map<String, String> dependents) {

		for (String key : dependents.keySet()) {
			if (null == key || "".equals(key))
				continue;
			names.add(key);

		}

	}

	public static DependenceService getInstance() {

		return INSTANCE2;
	}

	/**
	 * 将依赖关系打印成XML格式
	 */
	public String toXml() {
		// The output is a run of class elements with no enclosing root element, and each dependent
		// line carries module and since attributes.
		StringBuffer buffer = new StringBuffer();
		for (ClassDependence clazz : dependences) {

			buffer.append("<class name=\"").append(clazz.getName()).append("\">")
					.append("\n");

			Map<String, String> dependents = clazz.getDependents();
			for (String module : dependents.keySet()) {

				buffer.append("\t").append("<dependent module=\"").append(module)
						.append("\" ").append("since=\"")
						.append(dependents.get(module)).append("\"/>")
						.append("\n");

			}

			List<MethodDependence> methodDependences = clazz.getMethodDependences();
			for (Dependence method : methodDependences) {

				buffer.append("\t").append("<method name=\"")
						.append(method.getName()).append("\">").append("\n");

				// The same variable is reused for each method's own map after the class-level map
				// has been written.
				dependents = method.getDependents();
				for (String module : dependents.keySet()) {

					buffer.append("\t\t").append("<dependent module=\"")
							.append(module).append("\" ").append("since=\"")
							.append(dependents.get(module)).append("\"/>")
							.append("\n");

				}

				buffer.append("\t").append("</method>").append("\n");

			}

			buffer.append("</class>").append("\n");

		}
		return buffer.toString();

	}

	/**
	 * The path is resolved through this class's class loader; a null path or a resource that is
	 * not found yields nothing to read, and load then returns without change. The finally block
	 * closes the stream even when parsing throws.
	 */
	public void loadResource(String resourceStream) throws Exception {

		if (null == resourceStream)
			return;
		InputStream input = this.getClass().getClassLoader()
				.getResourceAsStream(resourceStream);

		try {
			load(input);
		} finally {
			if (null != input)
				input.close();
		}

	}

	public void load(InputStream stream) throws Exception {

		if (null == stream)
			return;
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		// keep external entities out of the parsed document where the parser allows it
		try {
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		} catch (ParserConfigurationException e) {
			// feature not supported by this parser
		}
		DocumentBuilder builder = factory.newDocumentBuilder();
		// Malformed XML throws here, and classes added by earlier loads stay in the list.
		Document doc = builder.parse(stream);
		Element root = doc.getDocumentElement();
		// getElementsByTagName matches class elements at any depth below the root, not only its
		// direct children.
		NodeList clasz = root.getElementsByTagName("class");
		for (int i = 0; i < clasz.getLength(); i++) {

			Node clazzNode = clasz.item(i);

			// class name in slash-separated format
			String clientClass = clazzNode.getAttributes()
					.getNamedItem("name").getNodeValue();
			ClassDependence clazz = new ClassDependence(clientClass);
			// Only direct children are checked, and text nodes fall through both name tests. If a
			// dependent or method element lacks a required attribute, getNamedItem returns null
			// and the chained call throws, so classes before it stay loaded.
			NodeList childNodes = clazzNode.getChildNodes();

			for (int j = 0; j < childNodes.getLength(); j++) {

				Node child = childNodes.item(j);
				String name = child.getNodeName();
				if ("dependent".equals(name)) {

					clazz.addDependent(
							child.getAttributes().getNamedItem("module")
									.getNodeValue(),
							child.getAttributes().getNamedItem("since")
									.getNodeValue());

				}
				if ("method".equals(name)) {

					String methodName = child.getAttributes()
							.getNamedItem("name").getNodeValue();
					MethodDependence methodDependence = new MethodDependence(
							clientClass, methodName);
					Node signatureNode = child.getAttributes().getNamedItem(
							"signature");
					// The signature attribute is optional; an unsigned method matches any
					// requested signature in findMethodWithSignature.
					if (null != signatureNode)
						methodDependence.setSignature(signatureNode
								.getNodeValue());

					NodeList methodChilds = child.getChildNodes();
					for (int k = 0; k < methodChilds.getLength(); k++) {

						Node mc = methodChilds.item(k);
						if ("dependent".equals(mc.getNodeName())) {

							methodDependence
									.addDependent(
											mc.getAttributes()
													.getNamedItem("module")
													.getNodeValue(),
											mc.getAttributes()
													.getNamedItem("since")
													.getNodeValue());

						}

					}

					clazz.getMethodDependences().add(methodDependence);

				}

			}

			// A class is appended only after all its children are read, so an exception partway
			// leaves that class out.
			dependences.add(clazz);

		}

	}

	@Override
	public List<Dependence> getAllDependences() {
		// Class records come first in load order, followed by every method record grouped by
		// class; a new list is built on each call.
		List<Dependence> list = new ArrayList<Dependence>();
		list.addAll(dependences);
		for (ClassDependence clz : dependences) {
			list.addAll(clz.getMethodDependences());
		}
		return list;
	}

	@Override
	public Set<String> getAllModuleNames() {
		TreeSet<String> set = new TreeSet<String>();
		for(ClassDependence clz: dependences){
			collectModuleNames(set, clz.getDependents());
			for(MethodDependence method: clz.getMethodDependences()){
				collectModuleNames(set, method.getDependents());
			}
		}
		return set;
	}
	
	@Override
	public ClassDependence findByName(String name) {

		// Accepts dotted or slash names, e.g. "a.b.C" becomes "a/b/C" before comparing; a null
		// name throws. Returns the first match, or null.
		String czName = name.replace('.', '/');
		ClassDependence c = null;

		for (ClassDependence d : dependences) {

			if (czName.equals(d.getName())) {
				c = d;
				break;
			}

		}
		return c;
	}

	@Override
	public MethodDependence findMethod(String className, String methodName) {

		// With a null signature, a signed method never equals it, so only unsigned methods can be
		// returned.
		return findMethodWithSignature(className, methodName, null);
	}

	@Override
	public MethodDependence findMethodWithSignature(String className,
			String methodName, String signature) {
		ClassDependence cz = findByName(className);
		if (null == cz)
			return null;

		List<MethodDependence> methods = cz.getMethodDependences();
		List<MethodDependence> list = new ArrayList<MethodDependence>();
		Iterator<MethodDependence> itr = methods.iterator();
		while (itr.hasNext()) {

			MethodDependence method = itr.next();
			// Collects every method with exactly this name, so overloads are gathered together.
			if (methodName.equals(method.getName()))
				list.add(method);

		}

		int size = list.size();
		if (size < 1) {

			return null;

		} else if (size == 1) {

			// With one candidate, a signed method must match the signature exactly, while an
			// unsigned one matches anything, including null.
			MethodDependence method = list.get(0);
			if (method.hasSignature()) {
				if (method.getSignature().equals(signature))
					return method;
				else
					return null;

			} else {
				return method;
			}

		} else if (size > 1) {

			// The first signed candidate with an equal signature wins at once; otherwise the last
			// unsigned candidate is kept, or null if none exists. E.g. for [foo unsigned, foo
			// "(I)V"], "(I)V" returns the second and "(J)V" returns the first.
			MethodDependence method = null;
			for (MethodDependence m : list) {

				if (!m.hasSignature()) {

					method = m;

				} else {

					if (m.getSignature().equals(signature)) {
						method = m;
						break;
					}

				}

			}
			return method;

		}

		return null;
	}

}
