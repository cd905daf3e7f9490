package com.talrolin.util.json;

import java.io.IOException;
import java.io.Writer;
import java.math.BigDecimal;

/**
 * A JSON generator that makes fail fast assertions to improve writing data according to the specification.
 */
public class JSONWriter {

	private static final char DEFAULT_INDENT = '\t';

	private static final int UNDEFINED = 0;
	private static final int INIT = 1;
	private static final int START = 2;
	private static final int END = 4;

	private static final int KEY = 8;
	private static final int VALUE = 16;
	private static final int ARRAY = 32;
	private static final int OBJECT = 64;

	private final Writer w;
	private final boolean ws;
	private final char[] indent;

	private int level = 0;
	private int[] stack = new int[4];

	/**
	 * Create a new instance using the specified writer and options.
	 * 
	 * @param w The writer to use to output the generated JSON data.
	 * @param ws {@code true} to generate a whitespaces formatted JSON data, {@code false} to generate a compact JSON data (useful to send less data).
	 * @param indentchar The character use for indentation, only if the whitespace formatting is enabled. By default, tabs are used.
	 * @param indentwidth The number of times <b>indentchar</b> is repeated, determining the indent width. By default, only one is used.
	 */
	public JSONWriter(Writer w, boolean ws, char indentchar, int indentwidth) {
		if (w == null) {
			throw new IllegalArgumentException();
		}
		this.w = w;
		this.ws = ws;
		if (ws) {
			this.indent = new char[indentwidth];
			for (int i = 0; i < indent.length; i++) {
				indent[i] = indentchar;
			}
		} else {
			this.indent = null;
		}
		this.stack[0] = INIT;
	}

	/**
	 * Create a new instance using the specified writer and options.
	 * 
	 * @param w The writer to use to output the generated JSON data.
	 * @param ws {@code true} to generate a whitespaces formatted JSON data, {@code false} to generate a compact JSON data (useful to send less data).
	 * @param indentchar The character use for indentation, only if the whitespace formatting is enabled. By default, tabs are used.
	 */
	public JSONWriter(Writer w, boolean ws, char indentchar) {
		this(w, ws, indentchar, 1);
	}

	/**
	 * Create a new instance using the specified writer and options.<br>
	 * This constructor use a tab to indent the generated document.
	 * 
	 * @param w The writer to use to output the generated JSON data.
	 * @param ws {@code true} to generate a whitespaces formatted JSON data, {@code false} to generate a compact JSON data (useful to send less data).
	 */
	public JSONWriter(Writer w, boolean ws) {
		this(w, ws, DEFAULT_INDENT, 1);
	}

	/**
	 * Create a new instance using the specified writer and options.<br>
	 * This constructor use a tab to indent the generated document.
	 * 
	 * @param w The writer to use to output the generated JSON data.
	 */
	public JSONWriter(Writer w) {
		this(w, true, DEFAULT_INDENT, 1);
	}

	/** Doubles the size of the type stack. */
	private void grow() {
		int[] tmp = new int[this.stack.length << 1];
		System.arraycopy(this.stack, 0, tmp, 0, this.stack.length);
		this.stack = tmp;
	}

	private void validateStack(int level) {
		if (level < 0) {
			throw new IllegalStateException("Stack is less than 0");
		}
		if (level > this.stack.length) {
			throw new IllegalStateException("Stack index out of bounds");
		}
	}

	private void updateState(int state) {
		validateStack(this.level);
		if (this.level == this.stack.length) {
			grow();
		}
		this.stack[this.level] = state;
	}

	private void writeIndent() throws IOException {
		if (!ws) {
			return;
		}
		for (int i = 0; i < this.level; i++) {
			this.w.write(this.indent);
		}
	}

	private void writeReturn() throws IOException {
		if (!ws) {
			return;
		}
		this.w.write('\n');
	}

	private boolean contains(int level, int expected) {
		if (expected == UNDEFINED) {
			return level == this.stack.length || this.stack[level] == UNDEFINED;
		} else {
			return level != this.stack.length && (this.stack[level] & expected) == expected;
		}
	}

	private boolean equals(int level, int expected) {
		if (expected == UNDEFINED) {
			return level == this.stack.length || this.stack[level] == UNDEFINED;
		} else {
			return level != this.stack.length && this.stack[level] == expected;
		}
	}

	/**
	 * Start a new array.
	 */
	public JSONWriter array() throws JSONWriterException {
		try {
			if (equals(this.level, INIT) || equals(this.level, KEY) || ((equals(this.level, UNDEFINED) || contains(this.level, END) || contains(this.level, VALUE)) && contains(this.level - 1, ARRAY))) {
				if (equals(this.level, KEY) && this.ws) {
					this.w.write(' ');
				} else {
					if (contains(this.level, END) || equals(this.level, VALUE)) {
						this.w.write(',');
						writeReturn();
					}
					writeIndent();
				}
				this.w.write('[');
				writeReturn();
				if (!equals(this.level, UNDEFINED) && !equals(this.level, INIT) && !contains(this.level - 1, ARRAY | START)) {
					updateState(this.stack[this.level] | ARRAY | START);
				} else {
					updateState(ARRAY | START);
				}
				this.level++;
			} else {
				throw new IllegalStateException();
			}
		} catch (IOException e) {
			throw new JSONWriterException(e);
		}
		return this;
	}

	/**
	 * Start a new object.
	 */
	public JSONWriter object() throws JSONWriterException {
		try {
			if (equals(this.level, INIT) || equals(this.level, KEY) || ((equals(this.level, UNDEFINED) || contains(this.level, END) || equals(this.level, VALUE)) && contains(this.level - 1, ARRAY | START))) {
				if (equals(this.level, KEY) && this.ws) {
					this.w.write(' ');
				} else {
					if (contains(this.level, END) || equals(this.level, VALUE)) {
						this.w.write(',');
						writeReturn();
					}
					writeIndent();
				}
				this.w.write('{');
				writeReturn();
				if (!equals(this.level, UNDEFINED) && !equals(this.level, INIT) && !contains(this.level - 1, ARRAY | START)) {
					updateState(this.stack[this.level] | OBJECT | START);
				} else {
					updateState(OBJECT | START);
				}
				this.level++;
			} else {
				throw new IllegalStateException();
			}
		} catch (IOException e) {
			throw new JSONWriterException(e);
		}
		return this;
	}

	/**
	 * Adds a key to the current tree node (notice that the key must not already exists in the current tree node).
	 * 
	 * @param name The key name.
	 */
	public JSONWriter key(String name) throws JSONWriterException {
		try {
			validateStack(this.level - 1);
			if (contains(this.level - 1, OBJECT | START)) {
				if (equals(this.level, UNDEFINED) || contains(this.level, KEY | VALUE) || contains(this.level, OBJECT | KEY | END) || contains(this.level, ARRAY | KEY | END)) {
					if (!equals(this.level, UNDEFINED)) {
						this.w.write(',');
						writeReturn();
					}
					writeIndent();
					this.w.write('"');
					this.w.write(name);
					this.w.write('"');
					this.w.write(':');
					updateState(KEY);
				} else {
					throw new IllegalStateException();
				}
			} else {
				throw new IllegalStateException();
			}
		} catch (IOException e) {
			throw new JSONWriterException(e);
		}
		return this;
	}

	/**
	 * Write the specified value. The value will be written only if the current tree node is an array, or a key has been previously written.<br>
	 * Only string type is allowed to be passed as parameter.<br>
	 * This method won't check for escaped values types.
	 * 
	 * @param value The string value to write.
	 */
	public JSONWriter value(String value) throws JSONWriterException {
		return value(value, "\"");
	}

	/** Writes the value between the quote strings; numbers pass an empty one. */
	private JSONWriter value(String value, String quote) throws JSONWriterException {
		try {
			if (equals(this.level, INIT)) {
				throw new IllegalStateException();
			} else if (contains(this.level - 1, ARRAY | START) && !(equals(this.level, UNDEFINED) || equals(this.level, VALUE) || contains(this.level, END))) {
				throw new IllegalStateException();
			} else if (contains(this.level - 1, OBJECT | START) && !equals(this.level, KEY)) {
				throw new IllegalStateException();
			} else {
				if (equals(this.level, UNDEFINED)) {
					writeIndent();
				} else if (equals(this.level, KEY)) {
					if (this.ws) {
						this.w.write(' ');
					}
				} else {
					this.w.write(',');
					writeReturn();
					writeIndent();
				}
				this.w.write(quote);
				this.w.write(value);
				this.w.write(quote);
				if (contains(this.level - 1, ARRAY)) {
					updateState(VALUE);
				} else {
					updateState(this.stack[this.level] | VALUE);
				}
			}
		} catch (IOException e) {
			throw new JSONWriterException(e);
		}
		return this;
	}

	public JSONWriter value(int value) throws JSONWriterException {
		return value(Integer.toString(value), "");
	}

	public JSONWriter value(long value) throws JSONWriterException {
		return value(Long.toString(value), "");
	}

	public JSONWriter value(float value) throws JSONWriterException {
		return value(Float.toString(value), "");
	}

	public JSONWriter value(double value) throws JSONWriterException {
		return value(Double.toString(value), "");
	}

	public JSONWriter value(BigDecimal value) throws JSONWriterException {
		return value(value.toPlainString(), "");
	}

	public JSONWriter value(Object value) throws JSONWriterException {
		return value(value.toString());
	}

	/**
	 * Close the current array (if it is one).
	 */
	private void endArray() throws IOException {
		if (!contains(this.level - 1, ARRAY | START)) {
			throw new IllegalStateException();
		} else if (equals(this.level, UNDEFINED) || equals(this.level, OBJECT | END) || equals(this.level, ARRAY | END) || equals(this.level, VALUE)) {
			if (!equals(this.level, UNDEFINED)) {
				writeReturn();
				updateState(UNDEFINED);
			}
			this.level--;
			writeIndent();
			this.w.write(']');
			updateState(this.stack[this.level] ^ START | END);
		} else {
			throw new IllegalStateException();
		}
	}

	/**
	 * Close the current object (if it is one).
	 */
	private void endObject() throws IOException {
		if (!contains(this.level - 1, OBJECT | START)) {
			throw new IllegalStateException();
		} else if (equals(this.level, UNDEFINED) || equals(this.level, KEY | VALUE) || equals(this.level, OBJECT | KEY | END) || equals(this.level, ARRAY | KEY | END)) {
			if (!equals(this.level, UNDEFINED)) {
				writeReturn();
				updateState(UNDEFINED);
			}
			this.level--;
			writeIndent();
			this.w.write('}');
			updateState(this.stack[this.level] ^ START | END);
		} else {
			throw new IllegalStateException();
		}
	}

	/**
	 * Close the current tree node.
	 */
	public JSONWriter end() throws JSONWriterException {
		try {
			validateStack(this.level - 1);
			int type = UNDEFINED;
			if ((this.stack[this.level - 1] & ARRAY) == ARRAY) {
				type = ARRAY;
			} else if ((this.stack[this.level - 1] & OBJECT) == OBJECT) {
				type = OBJECT;
			}
			switch (type) {
				case ARRAY:
					endArray();
					break;
				case OBJECT:
					endObject();
					break;
				default:
					throw new IllegalStateException();
			}
		} catch (IOException e) {
			throw new JSONWriterException(e);
		}
		return this;
	}
}
