// Stand-in for the Alibaba JAQ security SDK (not on Maven Central): its error.
package com.alibaba.wireless.security.jaq;

public class JAQException extends Exception {

    public JAQException(String message) {
        super(message);
    }
}
