/*
 * Tests three DdtfUtil helpers: splitting a semicolon-separated list of runtime names, dropping
 * the query path from the argument array, and building a key from a query URI and its argument
 * classes.
 */
package com.bea.control.DynamicTransformation.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class DdtfUtilTest {
	@Test
	public void namesAreSplitOnSemicolonsSkippingEmptyOnes() throws Exception {
		// "a;;b;" has an empty entry between the two semicolons and another after the last one,
		// and both are dropped, leaving two names.
		assertArrayEquals(new String[] { "a", "b" }, DdtfUtil.getRuntimeNames("a;;b;"));
	}

	@Test
	public void runtimeArgsSkipTheQueryName() {
		// The first element, the query path "/q.xq", is left out, and the remaining arguments keep
		// their order.
		assertArrayEquals(new Object[] { "x", Integer.valueOf(2) },
				DdtfUtil.getRuntimeArgs(new Object[] { "/q.xq", "x", Integer.valueOf(2) }));
	}

	@Test
	public void keyIsTheUriFollowedByTheArgumentClasses() {
		// Nothing separates the parts: "/q.xq" + "java.lang.String" + "java.lang.Integer", one
		// class name per argument, in argument order.
		assertEquals("/q.xqjava.lang.Stringjava.lang.Integer",
				DdtfUtil.getKey("/q.xq", new Object[] { "x", Integer.valueOf(2) }));
	}
}
