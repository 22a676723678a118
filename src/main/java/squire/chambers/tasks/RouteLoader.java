/*
 * Turns a fixed list of layout strings into linked chains of RouteNode objects, then picks the one
 * chain that fits a partial layout. The static initializer fills an index table and a string
 * table, then gathers the layout strings. Each constructor call runs buildRoutes, which parses
 * every layout with one lazily compiled regex, prices the moves with pathCost and directionIndex,
 * and appends a RoomPattern to the shared static routes list. findRoute later scans that list
 * position by position.
 */
package squire.chambers.tasks;

import com.google.inject.Singleton;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Singleton
public class RouteLoader {

    /**
     * Shared by every instance and filled by each constructor call; getRoutes hands out this same
     * list rather than a copy.
     */
    private final static List<RoomPattern> routes;
    private static final Logger log;
    /**
     * Compiled on first use in buildRoutes and reused afterwards. Its groups 1 and 2 supply
     * per-row symbols, and groups 3 and 4 supply per-row moves.
     */
    private static Pattern routePattern;
    private static final String[] patterns;

    /**
     * Small ints used as indices, loop bounds and step results. The table must be filled before
     * initStrings and every other static member reads it.
     */
    private static int[] constants;
    /**
     * Strings addressed only through values in constants, so both tables must stay in step.
     */
    private static String[] decodedStrings;

    static {
        // Order matters here: initStrings sizes and indexes its array through constants, and the
        // patterns array below reads decodedStrings, so both must run first.
        initConstants();
        initStrings();

        log = LoggerFactory.getLogger(RouteLoader.class);

        routes = new ArrayList<>();

        // Layout strings that buildRoutes parses in this order. A string the regex does not match
        // produces no RoomPattern.
        patterns = new String[] {
                decodedStrings[constants[12]],
                decodedStrings[constants[13]],
                decodedStrings[constants[14]],
                decodedStrings[constants[3]],
                decodedStrings[constants[15]],
                decodedStrings[constants[16]],
                decodedStrings[constants[17]],
                decodedStrings[constants[18]],
                decodedStrings[constants[19]],
                decodedStrings[constants[20]],
                decodedStrings[constants[21]],
                decodedStrings[constants[22]],
                decodedStrings[constants[23]],
                decodedStrings[constants[24]],
                decodedStrings[constants[25]],
                decodedStrings[constants[26]],
                decodedStrings[constants[27]],
                decodedStrings[constants[28]],
                decodedStrings[constants[29]],
                decodedStrings[constants[30]],
                decodedStrings[constants[31]],
                decodedStrings[constants[11]],
                decodedStrings[constants[32]],
                decodedStrings[constants[33]],
                decodedStrings[constants[34]],
                decodedStrings[constants[35]],
        };
    }

    /**
     * Fills all 37 slots with fixed values. The length-based ones give constants[1] = 1,
     * constants[7] = 2, constants[4] = 3 and constants[5] = -1.
     */
    private static void initConstants() {
        constants = new int[37];
        constants[0] = (0x36 ^ 0x78) & ~(0x88 ^ 0xc6);
        constants[1] = " ".length();
        constants[2] = 120 + 93 - 154 + 73 ^ 17 + 70 - -37 + 40;
        constants[3] = 0x16 ^ 0x1e;
        constants[4] = "   ".length();
        constants[5] = -" ".length();
        constants[6] = 0xbb ^ 0xbf;
        constants[7] = "  ".length();
        constants[8] = -(0x72 ^ 0x76);
        constants[9] = 0x28 ^ 0x5a ^ (0x90 ^ 0xc1);
        constants[10] = 71 + 95 - 93 + 91;
        constants[11] = 41 + 62 - 34 + 67 ^ 98 + 131 - 181 + 98;
        constants[12] = 0x24 ^ 0x21;
        constants[13] = 0x24 ^ 0x22;
        constants[14] = 1 ^ 6;
        constants[15] = 0x88 ^ 0x81;
        constants[16] = 0x7c ^ 0x76;
        constants[17] = 0xa4 ^ 0xaf;
        constants[18] = 0x13 ^ 0x1f;
        constants[19] = 0xce ^ 0xc3;
        constants[20] = 155 + 32 - 72 + 72 ^ 137 + 163 - 260 + 141;
        constants[21] = 0x86 ^ 0x89;
        constants[22] = 128 + 10 - 116 + 145 ^ 46 + 7 - 16 + 146;
        constants[23] = 23 + 138 - 94 + 148 ^ 156 + 150 - 173 + 65;
        constants[24] = 0x19 ^ 0x27 ^ (0x6a ^ 0x46);
        constants[25] = 0x42 ^ 0x76 ^ (0x2f ^ 8);
        constants[26] = 12 + 26 - -79 + 36 ^ 56 + 66 - 53 + 72;
        constants[27] = 0x8a ^ 0x9a ^ (0x87 ^ 0x82);
        constants[28] = 0x98 ^ 0x8e;
        constants[29] = 0x4e ^ 0x53 ^ (0xa6 ^ 0xac);
        constants[30] = 2 ^ 0x1a;
        constants[31] = 77 + 110 - 100 + 46 ^ 149 + 49 - 158 + 116;
        constants[32] = 0x36 ^ 0x2d;
        constants[33] = 14 + 112 - -2 + 24 ^ 30 + 7 - 29 + 124;
        constants[34] = 0x52 ^ 0x4f;
        constants[35] = 15 + 146 - 151 + 166 ^ 101 + 125 - 202 + 150;
        constants[36] = 0x9e ^ 0x81;
    }

    private static boolean equalInts(int a, int b) {
        return a == b;
    }

    private static boolean lessThan(int a, int b) {
        return a < b;
    }

    /**
     * Hashes the key with MessageDigest, uses the digest bytes as the key spec, and runs the
     * cipher in mode constants[7], which is 2, the value of Cipher.DECRYPT_MODE, over the
     * Base64-decoded text. Any exception prints its stack trace and returns null, so a slot in
     * decodedStrings may hold null.
     */
    private static String decryptAes(String text, String key) {
        try {
            MessageDigest sha = MessageDigest.getInstance("");
            byte[] keyBytes = sha.digest(key.getBytes(StandardCharsets.UTF_8));
            SecretKeySpec keySpec = new SecretKeySpec(
                    keyBytes,
                    ""
            );

            Cipher cipher = Cipher.getInstance("");
            cipher.init(constants[7], keySpec);

            byte[] decoded = Base64.getDecoder().decode(text.getBytes(StandardCharsets.UTF_8));
            return new String(
                    cipher.doFinal(decoded),
                    StandardCharsets.UTF_8
            );
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Base64-decodes the text into a string, then XORs each char with a key char, cycling through
     * the key modulo its length and starting at position constants[0]. For example, with a
     * two-char key and a start of 0, chars 0, 1 and 2 use key chars 0, 1 and 0.
     */
    private static String xorDecode(String text, String key) {
        text = new String(
                Base64.getDecoder().decode(
                        text.getBytes(StandardCharsets.UTF_8)
                ),
                StandardCharsets.UTF_8
        );
        StringBuilder decoded = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyIndex = constants[0];
        for (char c : text.toCharArray()) {
            decoded.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
            keyIndex++;
        }
        return String.valueOf(decoded);
    }

    /**
     * Sizes the table to constants[36] and fills each listed slot through one of the three
     * decoders. Every index written must be below that size, and any slot it skips stays null.
     */
    private static void initStrings() {
        decodedStrings = new String[constants[36]];
        decodedStrings[constants[0]] =
                decryptAes("", "");
        decodedStrings[constants[1]] =
                decryptDes("", "");
        decodedStrings[constants[7]] =
                decryptAes("", "");
        decodedStrings[constants[4]] =
                xorDecode("", "");
        decodedStrings[constants[6]] =
                decryptAes("", "");
        decodedStrings[constants[12]] =
                decryptDes("", "");
        decodedStrings[constants[13]] =
                decryptAes("", "");
        decodedStrings[constants[14]] =
                decryptDes("", "");
        decodedStrings[constants[3]] =
                decryptDes("", "");
        decodedStrings[constants[15]] =
                decryptDes("", "");
        decodedStrings[constants[16]] =
                xorDecode("", "");
        decodedStrings[constants[17]] =
                decryptAes("", "");
        decodedStrings[constants[18]] =
                decryptAes("", "");
        decodedStrings[constants[19]] =
                decryptAes("", "");
        decodedStrings[constants[20]] =
                decryptDes("", "");
        decodedStrings[constants[21]] =
                decryptAes("", "");
        decodedStrings[constants[22]] =
                decryptDes("", "");
        decodedStrings[constants[23]] =
                decryptDes("", "");
        decodedStrings[constants[24]] =
                decryptAes("", "");
        decodedStrings[constants[25]] =
                decryptDes("", "");
        decodedStrings[constants[26]] =
                xorDecode("", "");
        decodedStrings[constants[27]] =
                decryptAes("", "");
        decodedStrings[constants[28]] =
                xorDecode("", "");
        decodedStrings[constants[29]] =
                decryptDes("", "");
        decodedStrings[constants[30]] =
                decryptAes("", "");
        decodedStrings[constants[31]] =
                decryptDes("", "");
        decodedStrings[constants[11]] =
                xorDecode("", "");
        decodedStrings[constants[32]] =
                decryptAes("", "");
        decodedStrings[constants[33]] =
                decryptDes("", "");
        decodedStrings[constants[34]] =
                decryptDes("", "");
        decodedStrings[constants[35]] =
                decryptDes("", "");
    }

    private static boolean isZero(int i) {
        return i == 0;
    }

    /**
     * Each construction runs a full build and appends its results to the static routes list.
     */
    public RouteLoader() {
        buildRoutes();
    }

    private static boolean isNotNull(Object o) {
        return o != null;
    }

    /**
     * Maps one move char to a step value. A one-char string's hashCode equals its char value, so
     * each case tests a single character; equals against a decodedStrings entry then confirms it
     * and sets index. A char that matches no case keeps index at constants[5] (-1) and takes the
     * default branch, returning constants[0].
     */
    private int directionIndex(char c) {
        String s = String.valueOf(c);
        int index = constants[5];
        switch (s.hashCode()) {
            case 69:
                if (isNonZero(s.equals(decodedStrings[constants[1]]) ? 1 : 0)) {
                    index = constants[1];
                    "".length();
                    if (null != null) {
                        return (0x46 ^ 0x22 ^ (0x45 ^ 0x16))
                                & (95 + 72 - 13 + 10 ^ 118 + 91 - 93 + 31 ^ -" ".length());
                    }
                }
                break;
            case 78:
                if (isNonZero(s.equals(decodedStrings[constants[0]]) ? 1 : 0)) {
                    index = constants[0];
                    "".length();
                    if (-" ".length() >= 0) {
                        return (23 + 0 - 22 + 160 ^ 112 + 5 - 91 + 128)
                                & (0xbf ^ 0xc5 ^ (0x2c ^ 0x6d) ^ -" ".length());
                    }
                }
                break;
            case 83:
                if (isNonZero(s.equals(decodedStrings[constants[7]]) ? 1 : 0)) {
                    index = constants[7];
                    "".length();
                    if ((0xa8 ^ 0xad) == 0) {
                        return (0x38 ^ 0x5a) & ~(0x59 ^ 0x3b);
                    }
                }
                break;
            case 87:
                if (isNonZero(s.equals(decodedStrings[constants[4]]) ? 1 : 0)) {
                    index = constants[4];
                }
                break;
            default:
                break;
        }
        // Index 1 yields constants[1] (1) and index 3 yields constants[5] (-1). The other steps
        // also come from constants.
        switch (index) {
            case 0:
                return constants[8];
            case 1:
                return constants[1];
            case 2:
                return constants[6];
            case 3:
                return constants[5];
            default:
                return constants[0];
        }
    }

    /**
     * Walks every layout string. For each regex match it takes the start cost from group 3, then
     * builds two rows (k is 0 and 1, bounded by constants[7]), one node per move char, and ends
     * each row with a closing node. The finished RoomPattern goes into the shared list.
     */
    private void buildRoutes() {
        String[] allPatterns = RouteLoader.patterns;
        int patternCount = allPatterns.length;
        int patternIndex = constants[0];
        while (RouteLoader.lessThan(patternIndex, patternCount)) {
            String pattern = allPatterns[patternIndex];
            // Compiled once and kept in the static field for later strings and later instances.
            if (RouteLoader.routePattern == null) RouteLoader.routePattern = Pattern.compile(decodedStrings[constants[6]]);
            Matcher patternMatcher = RouteLoader.routePattern.matcher(pattern);
            if (RouteLoader.isZero(patternMatcher.find() ? 1 : 0)) {
                "".length();
                if (((0x2c ^ 0x13) & ~(9 ^ 0x36)) != 0) {
                    return;
                }
            } else {
                // The starting cost is read from the same group that the first row takes its moves
                // from.
                int cost = this.pathCost(patternMatcher.group(constants[4]));
                RoomPattern roomPattern = new RoomPattern();
                RouteNode previous = null;
                int k = constants[0];
                // k selects the row: group 1+k holds the row's symbols and group 3+k its moves.
                while (RouteLoader.lessThan(k, constants[7])) {
                    String groups = patternMatcher.group(constants[1] + k);
                    String costs = patternMatcher.group(constants[4] + k);
                    int z = constants[0];
                    // The first node of a row gets the fixed symbol constants[9]. Each later node
                    // z takes groups.charAt(z - 1), so groups needs at least costs.length() - 1
                    // chars or charAt throws.
                    while (RouteLoader.lessThan(z, costs.length())) {
                        int c;
                        if (RouteLoader.isZero(z)) {
                            c = constants[9];
                            "".length();
                            if ((0xcb ^ 0x81 ^ (0x64 ^ 0x2a)) != (155 + 70 - 173 + 109 ^ 162 + 52 - 61 + 12)) {
                                return;
                            }
                        } else {
                            c = groups.charAt(z - constants[1]);
                        }
                        // Each node records the cost reached before its own move is added.
                        RouteNode node = new RouteNode(cost, (char) c);
                        // The links run backwards: the older node's previous field points to the
                        // newer node, and the newer node's next points to the older one, so
                        // following next walks toward the row's start.
                        if (RouteLoader.isNotNull(previous)) {
                            previous.setPrevious(node);
                            node.setNext(previous);
                        }
                        roomPattern.addPart(node);
                        previous = node;
                        // The cost then grows by this move's step, so the next node sees it.
                        cost += this.directionIndex(costs.charAt(z));
                        ++z;
                        "".length();
                        if (null != null) {
                            return;
                        }
                    }
                    // Closing node for the row. The line after next dereferences previous, so the
                    // first row needs at least one move char. previous is not moved to this node
                    // or reset between rows, so the next row's first node links to this row's last
                    // move node and replaces its previous link.
                    RouteNode node = new RouteNode(cost, (char) constants[10]);
                    node.setNext(previous);
                    previous.setPrevious(node);
                    roomPattern.addPart(node);
                    // This fixed 8 is carried into the starting cost of the next row.
                    cost += 8;
                    ++k;
                    "".length();
                    if ((0x71 ^ 0x75) <= -" ".length()) {
                        return;
                    }
                }
                // Added only after both rows are built.
                routes.add(roomPattern);
                "".length();
            }
            ++patternIndex;
            "".length();
            if (" ".length() == -" ".length()) {
                return;
            }
        }

    }

    /**
     * Tests every route against the pattern, index by index. A position fails only when the route
     * has a node there and the pattern char differs from that node's symbol. It counts the routes
     * that pass and returns the last one passed, which matters only when the count is 1.
     */
    public RoomPattern findRoute(String pattern) {
        RoomPattern matchedPattern = null;
        int matchedCount = constants[0];
            for (RoomPattern route : routes) {
                // Starts at constants[1] (1) and drops to constants[0] on the first failing
                // position; the check below reads it as a flag.
                int matches = constants[1];
                int i = constants[0];
                while (lessThan(i, pattern.length())) {
                    RouteNode node = route.getPartById(i);
                    char c = pattern.charAt(i);
                    // a space in the pattern matches any symbol
                    if (isNotNull(node) &&
                            notEqualInts(c, constants[2]) &&
                            notEqualInts(c, node.getSymbol())
                    ) {
                        matches = constants[0];
                        "".length();
                        if ((0x98 ^ 0x9c) <= 0) {
                            return null;
                        }
                        break;
                    }
                    i++;
                    "".length();
                    if ("   ".length() <= -" ".length()) {
                        return null;
                    }
                }
                if (isNonZero(matches)) {
                    matchedPattern = route;
                    matchedCount++;
                    // Logged for each route that fits, so an ambiguous lookup logs every
                    // candidate.
                    log.debug("" + route.getText());
                }
                "".length();
                if ((7 ^ 2) <= 0) {
                    return null;
                }
            }
        // only an unambiguous match is returned
        if (equalInts(matchedCount, constants[1])) {
            return matchedPattern;
        }
        return null;
    }

    private static boolean notEqualInts(int a, int b) {
        return a != b;
    }

    /**
     * Same flow as decryptAes, but only the first constants[3] bytes of the digest form the DES
     * key. Failures print the stack trace and return null.
     */
    private static String decryptDes(String text, String key) {
        try {
            MessageDigest md = MessageDigest.getInstance("");
            byte[] hashedKey = md.digest(
                    key.getBytes(StandardCharsets.UTF_8)
            );
            byte[] trimmedKey = Arrays.copyOf(hashedKey, constants[3]);

            SecretKeySpec keySpec = new SecretKeySpec(
                    trimmedKey,
                    "DES"
            );

            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(constants[7], keySpec);

            byte[] decoded = Base64.getDecoder().decode(text.getBytes(StandardCharsets.UTF_8));
            return new String(
                    cipher.doFinal(decoded),
                    StandardCharsets.UTF_8
            );
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static boolean isNonZero(int i) {
        return i != 0;
    }

    /**
     * Walks the path, adding each move's step to row. A move is undone, and its step is subtracted
     * from cost, if row leaves the range from 0 up to constants[3], reaches 3 by a step of -1, or
     * reaches constants[6] by a step of 1. Accepted moves never change cost, so a path with no
     * undone moves returns constants[0]. For example, if one step of 1 is undone, cost ends one
     * below constants[0].
     */
    private int pathCost(String path) {
        int cost = constants[0];
        int row = constants[0];
        int i = constants[0];

        while (lessThan(i, path.length())) {
            int idx = directionIndex(path.charAt(i));

            row += idx;
            if (!isNonNegative(row) || !lessThan(row, constants[3])) {
                row -= idx;
                cost -= idx;
            } else if (equalInts(row, constants[4]) && !notEqualInts(idx, constants[5])) {
                row -= idx;
                cost -= idx;
            } else if (equalInts(row, constants[6]) && equalInts(idx, constants[1])) {
                row -= idx;
                cost -= idx;
            }
            i++;
            "".length();
            if ("   ".length() < 0) {
                return (0x38 ^ 0x29 ^ (0x80 ^ 0xa9))
                        & (6 ^ 0x40 ^ (0xec ^ 0x92) ^ -" ".length());
            }
        }
        return cost;
    }

    private static boolean isNonNegative(int i) {
        return i >= 0;
    }

    /**
     * Returns the live shared list, so callers see later additions and can change it.
     */
    public static List<RoomPattern> getRoutes() {
        return routes;
    }
}
