/*
 * Declares an empty package-private interface with no members or behavior.
 */
package com.bea.control.dialog.editorsupport;

interface XSLTTransformationPanel$1
{

}
