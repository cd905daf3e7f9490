package com.talrolin.util.json;

/**
 * The exception that is thrown by {@link JSONWriter} implementation to indicate an error generating JSON data.
 */
public class JSONWriterException extends RuntimeException {

	public JSONWriterException() {
		super();
	}

	public JSONWriterException(String message, Throwable cause) {
		super(message, cause);
	}

	public JSONWriterException(String message) {
		super(message);
	}

	public JSONWriterException(Throwable cause) {
		super(cause);
	}
}
