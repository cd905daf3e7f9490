/*
 * Pairs a name with a class loader as a value key, with equality on both parts and a hash computed
 * once in the constructor.
 */
package com.talrolin.util.xml.binding.context;

import org.apache.commons.lang.StringUtils;

public class ClassLoaderContext {

	public final String name;
	public int hashCode;
	public final ClassLoader cl;

	public String getName() {
		return name;
	}

	public ClassLoader getCl() {
		return cl;
	}

	public ClassLoaderContext(String name, ClassLoader cl) {
		this.name = name;
		this.cl = cl;
		// Standard 17/31 combination; with both parts null the result is 17 × 31 × 31 = 16337.
		int hashCode = 17;
		hashCode = 31 * hashCode + (name == null ? 0 : name.hashCode());
		hashCode = 31 * hashCode + (cl == null ? 0 : cl.hashCode());
		this.hashCode = hashCode;
	}

	@Override
	public boolean equals(Object obj) {
		// The instanceof test already rejects null; names are compared with StringUtils.equals, so
		// two null names match.
		if (obj == null || !(obj instanceof ClassLoaderContext)) {
			return false;
		}
		ClassLoaderContext context = (ClassLoaderContext) obj;
		if (cl == null && context.getCl() != null) {
			return false;
		}
		// a null loader here means both loaders are null
		if (StringUtils.equals(name, context.getName()) && (cl == null || cl.equals(context.getCl()))) {
				return true;
		}
		return false;
	}
	
	@Override
	public int hashCode() {
		return hashCode;
	}
}
