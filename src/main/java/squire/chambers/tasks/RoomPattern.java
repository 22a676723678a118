/*
 * Holds an ordered list of route nodes and renders it as a string of their symbols, optionally
 * passed through two regex substitutions. The static initializer fills an index table first, then
 * builds the substitution strings by decoding stored values with a hashed-key cipher or with
 * Base64 plus a repeating XOR key.
 */
package squire.chambers.tasks;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class RoomPattern {

	private static String[] replacements;
	private static int[] constants;
	private final List<RouteNode> parts = new ArrayList<>();

	public List<RouteNode> getParts() {
		return this.parts;
	}

	public String getText() {
		StringBuilder sb = new StringBuilder();
		for (RouteNode node : this.parts) {
			sb.append(node.getSymbol());
		}
		return String.valueOf(sb);
	}

	public String getCleanedText() {
		// Replaces matches of pattern 0 with string 1, then matches of pattern 2 with string 3, so
		// the second substitution sees the output of the first.
		return this.getText()
				.replaceAll(RoomPattern.replacements[RoomPattern.constants[0]], RoomPattern.replacements[RoomPattern.constants[1]])
				.replaceAll(RoomPattern.replacements[RoomPattern.constants[2]], RoomPattern.replacements[RoomPattern.constants[3]]);
	}

	public RouteNode getPartById(int id) {
		for (RouteNode part : this.parts) {
			// Matches on the node's cost: returns the first node whose cost equals id, or null if
			// none does.
			if (part.getCost() == id) {
				return part;
			}
		}
		return null;
	}

	public void addPart(RouteNode node) {
		this.parts.add(node);
	}

	private static String decrypt(String text,
			String key) {
		try {
			SecretKeySpec secretKey = new SecretKeySpec(MessageDigest.getInstance(
					"").digest(key
							.getBytes(StandardCharsets.UTF_8)), "");
			Cipher cipher = Cipher.getInstance("");
			// Mode 2 is Cipher.DECRYPT_MODE; the digest of the key string serves as the raw key
			// bytes.
			cipher.init(RoomPattern.constants[2], secretKey);
			return new String(cipher
					.doFinal(Base64.getDecoder()
							.decode(text
									.getBytes(StandardCharsets.UTF_8))),
					StandardCharsets.UTF_8);
		} catch (Exception e) {
			// Any failure prints the stack trace and yields null instead of throwing.
			e.printStackTrace();
			return null;
		}
	}

	private static String xorDecode(String text,
			String key) {
		text = new String(Base64.getDecoder().decode(
				text.getBytes(StandardCharsets.UTF_8)),
				StandardCharsets.UTF_8);
		StringBuilder out = new StringBuilder();
		char[] keyChars = key.toCharArray();
		int keyIndex = RoomPattern.constants[0];
		for (char c : text.toCharArray()) {
			// Key characters repeat: with a three-character key, the fourth character is XORed
			// with the first key character again.
			out.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
			++keyIndex;
		}
		return String.valueOf(out);
	}

	private static void initReplacements() {
		RoomPattern.replacements = new String[RoomPattern.constants[4]];
		RoomPattern.replacements[RoomPattern.constants[0]] = decrypt(
				"",
				"");
		RoomPattern.replacements[RoomPattern.constants[1]] = xorDecode("",
				"");
		RoomPattern.replacements[RoomPattern.constants[2]] = xorDecode("",
				"");
		RoomPattern.replacements[RoomPattern.constants[3]] = decrypt("",
				"");
	}

	private static void initConstants() {
		RoomPattern.constants = new int[5];
		RoomPattern.constants[0] = 0;
		RoomPattern.constants[1] = 1;
		RoomPattern.constants[2] = 2;
		RoomPattern.constants[3] = 3;
		RoomPattern.constants[4] = 4;
	}

	static {
		// Constants must exist before the replacements, because initReplacements indexes through
		// them.
		RoomPattern.initConstants();
		RoomPattern.initReplacements();
	}
}
