/*
 * Converts transformation arguments between forms: it joins parameter names into a
 * semicolon-terminated string, splits such a string back into names, builds lookup keys from a URI
 * and argument class names, and turns a HashMap into name and value arrays, with or without a
 * leading entry. The name and value arrays built from one unmodified HashMap line up index by
 * index, because keySet and values iterate that map in the same order.
 */
package com.bea.control.DynamicTransformation.utils;

import java.util.HashMap;
import java.util.Set;
import java.util.StringTokenizer;

import workshop.process.document.dtf.source.DtfMethodParameter;

public class DdtfUtil {
	/**
	 * Each name is followed by a semicolon, so names a and b give "a;b;", and an empty array gives
	 * an empty string.
	 */
	public static String toString(DtfMethodParameter[] args) {
		StringBuffer buf = new StringBuffer();
		for (int i = 0; i < args.length; i++) {
			buf.append(args[i].getName() + ";");
		}
		return buf.toString();
	}

	/**
	 * Needs at least one element, because the copy length is args.length - 1; for {uri, x, y} it
	 * returns {x, y}.
	 */
	public static Object[] getRuntimeArgs(Object[] args) {
		// skip the first argument and return the remaining ones
		Object[] runtimeArgs = new Object[args.length - 1];
		System.arraycopy(args, 1, runtimeArgs, 0, runtimeArgs.length);
		return runtimeArgs;
	}

	public static String[] getRuntimeNames(String argList) throws Exception {
		// StringTokenizer skips empty tokens, so "a;;b;" yields {"a", "b"} and the trailing
		// semicolon written by toString adds no empty name.
		StringTokenizer strToks = new StringTokenizer(argList, ";");
		String[] argNames = new String[strToks.countTokens()];
		for (int i = 0; i < argNames.length; i++)
			argNames[i] = strToks.nextToken();

		return argNames;
	}

	/**
	 * The URI is followed directly by each argument's class name with no separator, e.g. "q.xq"
	 * with a String and an Integer gives "q.xqjava.lang.Stringjava.lang.Integer"; a null element
	 * throws NullPointerException.
	 */
	public static String getKey(String xQueryUri, Object[] obj) {
		StringBuffer buffer = new StringBuffer();
		buffer.append(xQueryUri);
		for (int i = 0; i < obj.length; i++) {
			buffer.append(obj[i].getClass().getName());
		}
		return buffer.toString();
	}

	public static String getKey(String xQueryUri, Object obj) {
		StringBuffer buffer = new StringBuffer();
		buffer.append(xQueryUri).append(obj.getClass().getName());
		return buffer.toString();
	}

	public static String[] getRuntimeNames(HashMap iMap) {
		Set keySet = iMap.keySet();

		// toArray fills the one-element array when it fits, so an empty map returns an array of
		// length 1 holding null instead of an empty array.
		return (String[]) keySet.toArray(new String[1]);
	}

	public static String[] getRuntimeNames(String name, HashMap iMap) {
		Set keySet = iMap.keySet();
		String[] names = new String[keySet.size() + 1];
		names[0] = name;

		// The given name goes in slot 0 and the keys follow in map order, e.g. "x" with keys a and
		// b gives {"x", a, b}.
		System.arraycopy(keySet.toArray(new String[1]), 0, names, 1, keySet
				.size());

		return names;
	}

	public static Object[] getRuntimeArgs(Object obj, HashMap iMap) {
		// Same layout as getRuntimeNames(name, iMap): obj in slot 0, then the map's values in the
		// order that matches its keys.
		Object[] objArr = new Object[iMap.values().size() + 1];
		objArr[0] = obj;
		System.arraycopy(iMap.values().toArray(), 0, objArr, 1, iMap.values()
				.size());
		return objArr;
	}

	public static Object[] getRuntimeArgs(HashMap iMap) {
		return iMap.values().toArray();
	}
}
