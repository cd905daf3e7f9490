package com.talrolin.util.collection;

/**
 * Declares an empty package-private class with no fields or methods of its own.
 */
class HashSet$1 {
    

    
}
