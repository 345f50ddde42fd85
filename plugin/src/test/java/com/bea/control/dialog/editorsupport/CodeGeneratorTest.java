/*
 * Tests that CodeGenerator edits a method's doc comment: setting an attribute on a missing tag
 * creates the tag, setting it again replaces the value in place, and a null value removes the
 * attribute.
 */
package com.bea.control.dialog.editorsupport;

import static org.junit.Assert.assertEquals;

import com.bea.ide.lang.java.element.JavaMethod;

import org.junit.Test;

public class CodeGeneratorTest {
	@Test
	public void attributesAreAddedWithTheirTagUpdatedAndRemoved() {
		// No source document is given; the stub TwoWayEditUtil applies each edit to the model at
		// once, so toString shows the result right away.
		JavaMethod method = new JavaMethod("m", "void", null);
		CodeGenerator generator = new CodeGenerator(method);
		generator.updateAttributeValue("jc:xquery", "a", "1");
		generator.updateAttributeValue("jc:xquery", "b", "2");
		// b is expected ahead of a, so a newly added attribute goes in front of the tag's existing
		// ones.
		assertEquals("/**\n * @jc:xquery b=\"2\" a=\"1\"\n */\npublic void m();", method.toString());
		generator.updateAttributeValue("jc:xquery", "a", "3");
		generator.updateAttributeValue("jc:xquery", "b", null);
		// a keeps its place with its new value 3, and b is gone after being set to null.
		assertEquals("/**\n * @jc:xquery a=\"3\"\n */\npublic void m();", method.toString());
	}
}
