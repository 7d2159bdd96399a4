package com.norrono.www.util;

import com.norrono.www.bean.main.vipmen.User;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * A–Z grouping of users by the server's pinYinName (the nickname when it is empty). Letters
 * A–Z come first in order, everything else goes under "#" at the end.
 */
public class SortUtil {

    private static String key(User user) {
        String name = user.getPinYinName();
        // A null or blank pinYinName falls back to the nickname. A null nickname falls back to "",
        // which groups under "#".
        if (name == null || name.trim().length() == 0) {
            name = user.getNickName() == null ? "" : user.getNickName();
        }
        return name.trim().toUpperCase();
    }

    private static String letter(String key) {
        // Only A–Z after upper-casing count as letters. Digits, Chinese characters and empty keys
        // go under "#".
        char c = key.length() > 0 ? key.charAt(0) : '#';
        return c >= 'A' && c <= 'Z' ? String.valueOf(c) : "#";
    }

    /**
     * One entry per row of the list sortList gives back: a one-character group letter before
     * each group, then "letter:key" for each user of that group. Example: users Zhang, Li →
     * {"L", "L:LI", "Z", "Z:ZHANG"}.
     */
    public static String[] sortIndex(List<User> list) {
        List<String> keys = new ArrayList<>();
        for (User user : list) {
            String key = key(user);
            keys.add(letter(key) + ":" + key);
        }
        Collections.sort(keys, new Comparator<String>() {
            @Override
            public int compare(String a, String b) {
                // Every "#" entry sorts after all letters. Otherwise plain string order applies,
                // which keeps groups together since each entry starts with its letter.
                boolean aOther = a.startsWith("#"), bOther = b.startsWith("#");
                return aOther != bOther ? (aOther ? 1 : -1) : a.compareTo(b);
            }
        });
        List<String> index = new ArrayList<>();
        String last = null;
        for (String key : keys) {
            String letter = key.substring(0, 1);
            // A header goes in whenever the letter changes. An empty list gives an empty array.
            if (!letter.equals(last)) {
                index.add(letter);
                last = letter;
            }
            index.add(key);
        }
        return index.toArray(new String[index.size()]);
    }

    /**
     * Builds the list in sortIndex order: a header User whose nickname is the letter for each
     * one-character entry, and the matching user for every other entry.
     */
    public static ArrayList<User> sortList(String[] sortIndex, List<User> list) {
        // This is a working copy. Each matched user is removed from it, so users with the same key
        // fill the matching entries one each, in order.
        List<User> left = new ArrayList<>(list);
        ArrayList<User> sorted = new ArrayList<>();
        for (String entry : sortIndex) {
            if (entry.length() == 1) {
                sorted.add(new User(entry));
                continue;
            }
            for (int i = 0; i < left.size(); i++) {
                User user = left.get(i);
                // The entry is rebuilt exactly as sortIndex built it. An entry with no matching
                // user adds nothing.
                if (entry.equals(letter(key(user)) + ":" + key(user))) {
                    sorted.add(user);
                    left.remove(i);
                    break;
                }
            }
        }
        return sorted;
    }
}
