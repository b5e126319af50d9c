// Plain stand-in of net.minecraft.nbt.TagParser, written from the mod's calls.
package net.minecraft.nbt;

import com.mojang.brigadier.LiteralMessage;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/** Reads SNBT text: compounds, lists, B/I/L arrays, quoted or bare strings, typed numbers, true/false. */
public class TagParser {
    private static final Pattern BYTE = Pattern.compile("[-+]?(?:0|[1-9][0-9]*)b", Pattern.CASE_INSENSITIVE);
    private static final Pattern SHORT = Pattern.compile("[-+]?(?:0|[1-9][0-9]*)s", Pattern.CASE_INSENSITIVE);
    private static final Pattern INT = Pattern.compile("[-+]?(?:0|[1-9][0-9]*)");
    private static final Pattern LONG = Pattern.compile("[-+]?(?:0|[1-9][0-9]*)l", Pattern.CASE_INSENSITIVE);
    private static final Pattern FLOAT = Pattern.compile("[-+]?(?:[0-9]+[.]?|[0-9]*[.][0-9]+)(?:e[-+]?[0-9]+)?f", Pattern.CASE_INSENSITIVE);
    private static final Pattern DOUBLE = Pattern.compile("[-+]?(?:[0-9]+[.]?|[0-9]*[.][0-9]+)(?:e[-+]?[0-9]+)?d", Pattern.CASE_INSENSITIVE);
    private static final Pattern DOUBLE_PLAIN = Pattern.compile("[-+]?(?:[0-9]+[.]|[0-9]*[.][0-9]+)(?:e[-+]?[0-9]+)?", Pattern.CASE_INSENSITIVE);

    private final String s;
    private int pos;

    private TagParser(String s) {
        this.s = s;
    }

    /** parseTag: the compound the whole text describes; anything after it is an error. */
    public static CompoundTag m_129359_(String text) throws CommandSyntaxException {
        TagParser p = new TagParser(text);
        CompoundTag tag = p.compound();
        p.skip();
        if (p.pos < text.length()) throw p.error("Unexpected trailing data");
        return tag;
    }

    private CommandSyntaxException error(String what) {
        String near = s.substring(Math.max(0, pos - 10), pos);
        return new SimpleCommandExceptionType(new LiteralMessage(what + " at position " + pos + ": ..." + near + "<--[HERE]")).create();
    }

    private void skip() {
        while (pos < s.length() && Character.isWhitespace(s.charAt(pos))) pos++;
    }

    private boolean more() {
        skip();
        return pos < s.length();
    }

    private char peek() {
        return s.charAt(pos);
    }

    private void expect(char c) throws CommandSyntaxException {
        skip();
        if (pos >= s.length() || s.charAt(pos) != c) throw error("Expected '" + c + "'");
        pos++;
    }

    private static boolean bare(char c) {
        return c >= '0' && c <= '9' || c >= 'A' && c <= 'Z' || c >= 'a' && c <= 'z'
                || c == '_' || c == '-' || c == '.' || c == '+';
    }

    private Tag value() throws CommandSyntaxException {
        if (!more()) throw error("Expected value");
        char c = peek();
        if (c == '{') return compound();
        if (c == '[') return list();
        if (c == '"' || c == '\'') return StringTag.m_129297_(quoted());
        String word = bareWord();
        if (word.isEmpty()) throw error("Expected value");
        return typed(word);
    }

    private CompoundTag compound() throws CommandSyntaxException {
        expect('{');
        CompoundTag tag = new CompoundTag();
        if (more() && peek() == '}') { pos++; return tag; }
        while (true) {
            if (!more()) throw error("Expected key");
            String key = peek() == '"' || peek() == '\'' ? quoted() : bareWord();
            if (key.isEmpty()) throw error("Expected key");
            expect(':');
            tag.m_128365_(key, value());
            if (!more()) throw error("Expected '}'");
            // The game's parser accepts a comma right before the closing brace, as in {a:1,}, but
            // here a comma always needs another key after it, so that text fails with Expected
            // key.
            if (peek() == ',') { pos++; continue; }
            expect('}');
            return tag;
        }
    }

    private Tag list() throws CommandSyntaxException {
        expect('[');
        if (pos + 1 < s.length() && s.charAt(pos + 1) == ';' && "BIL".indexOf(s.charAt(pos)) >= 0) {
            char kind = s.charAt(pos);
            pos += 2;
            return array(kind);
        }
        ListTag list = new ListTag();
        if (more() && peek() == ']') { pos++; return list; }
        while (true) {
            Tag v = value();
            if (!list.isEmpty() && list.elementType() != v.m_7060_()) throw error("Can't insert a different type into list");
            list.add(v);
            if (!more()) throw error("Expected ']'");
            // A trailing comma such as [1,2,] is accepted by the game but fails here with Expected
            // value.
            if (peek() == ',') { pos++; continue; }
            expect(']');
            return list;
        }
    }

    private Tag array(char kind) throws CommandSyntaxException {
        byte want = kind == 'B' ? Tag.TAG_BYTE : kind == 'I' ? Tag.TAG_INT : Tag.TAG_LONG;
        List<Number> values = new ArrayList<>();
        if (!(more() && peek() == ']')) {
            while (true) {
                Tag v = value();
                if (v.m_7060_() != want) throw error("Can't insert a different type into array");
                values.add(((NumericTag) v).number());
                if (!more()) throw error("Expected ']'");
                // As with lists, [I;1,2,] fails here with Expected value, though the game accepts
                // it.
                if (peek() == ',') { pos++; continue; }
                break;
            }
        }
        expect(']');
        int n = values.size();
        if (kind == 'B') {
            byte[] a = new byte[n];
            for (int i = 0; i < n; i++) a[i] = values.get(i).byteValue();
            return new ByteArrayTag(a);
        }
        if (kind == 'I') {
            int[] a = new int[n];
            for (int i = 0; i < n; i++) a[i] = values.get(i).intValue();
            return new IntArrayTag(a);
        }
        long[] a = new long[n];
        for (int i = 0; i < n; i++) a[i] = values.get(i).longValue();
        return new LongArrayTag(a);
    }

    private String bareWord() {
        skip();
        int start = pos;
        while (pos < s.length() && bare(s.charAt(pos))) pos++;
        return s.substring(start, pos);
    }

    private String quoted() throws CommandSyntaxException {
        char q = s.charAt(pos++);
        StringBuilder b = new StringBuilder();
        while (pos < s.length()) {
            char c = s.charAt(pos++);
            if (c == '\\') {
                if (pos >= s.length()) break;
                char e = s.charAt(pos++);
                if (e != q && e != '\\') { pos--; throw error("Invalid escape sequence '\\" + e + "'"); }
                b.append(e);
            } else if (c == q) {
                return b.toString();
            } else {
                b.append(c);
            }
        }
        throw error("Unclosed quoted string");
    }

    /** A bare word's type follows its form; a number too large for its type stays a string. */
    private static Tag typed(String w) {
        try {
            String body = w.substring(0, w.length() - 1);
            if (FLOAT.matcher(w).matches()) return new FloatTag(Float.parseFloat(body));
            if (BYTE.matcher(w).matches()) return new ByteTag(Byte.parseByte(body));
            if (LONG.matcher(w).matches()) return new LongTag(Long.parseLong(body));
            if (SHORT.matcher(w).matches()) return new ShortTag(Short.parseShort(body));
            if (INT.matcher(w).matches()) return new IntTag(Integer.parseInt(w));
            if (DOUBLE.matcher(w).matches()) return new DoubleTag(Double.parseDouble(body));
            if (DOUBLE_PLAIN.matcher(w).matches()) return new DoubleTag(Double.parseDouble(w));
            if (w.equalsIgnoreCase("true")) return new ByteTag((byte) 1);
            if (w.equalsIgnoreCase("false")) return new ByteTag((byte) 0);
        } catch (NumberFormatException ignored) {
            // falls through to a string
        }
        return StringTag.m_129297_(w);
    }
}
