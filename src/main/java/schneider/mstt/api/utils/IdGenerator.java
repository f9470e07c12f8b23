package schneider.mstt.api.utils;

import java.util.Random;

public class IdGenerator {

	private char[] symbols = new char[10];

	/** The random. */
	private Random random = new Random();
	/* class singleton */
	private static IdGenerator classInstance;

	/**
	 * Sets the random.
	 * 
	 * @param random
	 *            The random to set.
	 */
	public void setRandom(Random random) {
		this.random = random;
	}

	/**
	 * Gets the random.
	 * 
	 * @return Returns the random.
	 */
	public Random getRandom() {
		return random;
	}

	/**
	 * Sets the symbols.
	 * 
	 * @param symbols
	 *            The symbols to set.
	 */
	public void setSymbols(char[] symbols) {
		// The array is cloned so that later changes by the caller do not affect the generator. An
		// empty array would make nextInt(0) throw.
		this.symbols = symbols.clone();
	}

	/**
	 * Gets the symbols.
	 * 
	 * @return Returns the symbols.
	 */
	public char[] getSymbols() {
		return symbols.clone();
	}

	public static IdGenerator getClassInstance() {
		return classInstance;
	}

	public static IdGenerator getInstance() {
		// Lazy creation without synchronization, so concurrent first calls may each build a
		// separate instance.
		return classInstance == null ? classInstance = new IdGenerator()
				: getClassInstance();
	}

	/**
	 * Instantiates a new id generator using the digits 0-9 as symbols.
	 */
	public IdGenerator() {
		// The default alphabet is the digits 0 to 9, each chosen with equal probability.
		for (int idx = 0; idx < 10; ++idx) {
			symbols[idx] = (char) ('0' + idx);
		}
	}

	/**
	 * Returns the prefix followed by nbDigits randomly chosen symbols.
	 */
	public String getRandomId(String prefix, int nbDigits) {
		// A negative nbDigits throws NegativeArraySizeException, and zero returns the prefix
		// alone.
		char[] buf = new char[nbDigits];
		for (int idx = 0; idx < buf.length; ++idx)
			buf[idx] = symbols[getRandom().nextInt(getSymbols().length)];
		return prefix + new String(buf);
	}
}
