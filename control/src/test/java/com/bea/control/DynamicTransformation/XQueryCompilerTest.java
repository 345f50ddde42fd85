/*
 * Checks that XQueryCompiler.compile keeps the argument names in order, gives each argument a
 * plan, and gives a return plan only when a return class is passed, with null standing for a void
 * return. It also checks that an executor built from such a plan runs a query and yields null.
 */
package com.bea.control.DynamicTransformation;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.bea.xml.XmlObject;

import org.junit.Test;

public class XQueryCompilerTest
{
    @Test
    public void thePlanStreamCarriesTheArgumentNamesAndTheVoidReturnFlag() throws Exception
    {
        // With a null return class, argNames keeps the given order, the int argument at index 1
        // still gets a plan, and returnPlan stays null.
        XQueryCompiler.PlanInfo none = XQueryCompiler.compile(new String[] { "a", "b" }, new Class[] { XmlObject.class, int.class }, null);
        assertArrayEquals(new String[] { "a", "b" }, none.argNames);
        assertNotNull(none.argPlans[1]);
        assertNull(none.returnPlan);
        // Even with no arguments at all, a String return class yields a return plan.
        assertNotNull(XQueryCompiler.compile(new String[0], new Class[0], String.class).returnPlan);
    }

    @Test
    public void aQueryCompiledWithNoReturnTypeRunsAndReturnsNothing() throws Exception
    {
        XQueryCompiler.PlanInfo none = XQueryCompiler.compile(new String[] { "a" }, new Class[] { XmlObject.class }, null);
        // The query declares $a, which is bound from the first execute argument, and evaluates to
        // the empty sequence.
        XQueryExecutor executor = XQueryExecutor.createXQueryExecutor(null, "declare variable $a external; ()", none, new String[0], false, null);
        assertNull(executor.execute(new Object[] { XmlObject.parse("<a/>") }));
    }
}
