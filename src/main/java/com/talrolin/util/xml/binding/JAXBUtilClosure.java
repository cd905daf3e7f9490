/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.talrolin.util.xml.binding;

class JAXBUtilClosure {

}
