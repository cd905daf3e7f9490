package com.talrolin.util.cache;

/**
 * Declares an empty package-private class with no fields or methods of its own.
 */
class SoftReferenceCache$1 {
    

    
}
