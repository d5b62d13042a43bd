// Stand-in for Minecraft's MutableText (intermediary class_5250), not the real game: a literal or
// a translation with %s arguments, an optional formatting and appended siblings. Translations
// come from the language map that the game fills from every mod's en_us.json at start.
package net.minecraft;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.IllegalFormatException;
import java.util.List;
import java.util.Map;

public final class class_5250 implements class_2561 {
    public static final Map<String, String> LANGUAGE = new HashMap<>();

    private final String literal;
    private final String key;
    private final Object[] args;
    private final List<class_2561> siblings = new ArrayList<>();
    private class_124 formatting;

    class_5250(String literal, String key, Object[] args) {
        this.literal = literal;
        this.key = key;
        this.args = args;
    }

    public class_5250 method_27692(class_124 formatting) {
        this.formatting = formatting;
        return this;
    }

    public class_5250 method_10852(class_2561 text) {
        siblings.add(text);
        return this;
    }

    public class_5250 method_27693(String literal) {
        return method_10852(class_2561.method_43470(literal));
    }

    /** A missing translation shows its key. */
    @Override
    public String getString() {
        StringBuilder text = new StringBuilder();
        if (key == null) {
            text.append(literal);
        } else {
            String template = LANGUAGE.getOrDefault(key, key);
            Object[] values = new Object[args.length];
            for (int i = 0; i < args.length; i++) {
                values[i] = args[i] instanceof class_2561 t ? t.getString() : args[i];
            }
            try {
                text.append(args.length == 0 ? template : String.format(template, values));
            } catch (IllegalFormatException e) {
                text.append(template);
            }
        }
        for (class_2561 sibling : siblings) {
            text.append(sibling.getString());
        }
        return text.toString();
    }

    @Override
    public class_5250 method_27661() {
        class_5250 copy = new class_5250(literal, key, args);
        copy.siblings.addAll(siblings);
        copy.formatting = formatting;
        return copy;
    }

    /** The colour of its formatting, or null to draw it in the colour it is given. */
    public Integer color() {
        return formatting == null ? null : formatting.color;
    }
}
