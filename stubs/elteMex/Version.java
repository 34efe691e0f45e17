/*
 * Stand-in for the outside library elteMex (its code cannot be had): a program or file version
 * a.b.c, written from what the project calls on it.
 */
package elteMex;

import io.SaveByteBuffer;

import java.io.IOException;

public class Version {

	private final int[] numbers;

	public Version(int... numbers) {
		this.numbers = numbers.clone();
	}

	private int number(int i) {
		return i < numbers.length ? numbers[i] : 0;
	}

	public boolean olderThan(Version other) {
		for (int i = 0; i < Math.max(numbers.length, other.numbers.length); i++) {
			if (number(i) != other.number(i)) {
				return number(i) < other.number(i);
			}
		}
		return false;
	}

	public boolean olderThan(int major, int minor, int patch) {
		return olderThan(new Version(major, minor, patch));
	}

	/** Writes the header "wersja" and the numbers, as OpenByteBufferFromByteArray.readVersion reads them. */
	public void saveByteBuffer(SaveByteBuffer sbb) throws IOException {
		sbb.saveKontrola("wersja");
		for (int n : numbers) {
			sbb.saveInt(n);
		}
	}

	public String toString(String separator) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < numbers.length; i++) {
			sb.append(i == 0 ? "" : separator).append(numbers[i]);
		}
		return sb.toString();
	}

	@Override
	public String toString() {
		return toString(".");
	}
}
