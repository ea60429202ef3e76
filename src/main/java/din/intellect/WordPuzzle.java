package din.intellect;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Random;

/**
 * One level's word: the letters standing in its slots, and the letters offered on the keys.
 * An empty slot holds a space.
 */
public class WordPuzzle {

    /**
     * A word shorter than 14 gets filler up to 14 keys; a longer one keeps its own length and gets
     * none.
     */
    private static final int KEY_COUNT = 14;
    private static final char EMPTY = ' ';

    private final String word;
    private final char[] slots;
    private final Random random = new Random();

    public WordPuzzle(String word) {
        this.word = word;
        slots = new char[word.length()];
        Arrays.fill(slots, EMPTY);
    }

    /**
     * The word's own letters, made up to 14 with random upper-case Cyrillic ones, shuffled.
     */
    public char[] getKeyLetters(String word) {
        // Builds from the argument, not from the word given to the constructor.
        List<Character> letters = new ArrayList<>();
        for (char c : word.toCharArray()) {
            letters.add(c);
        }
        while (letters.size() < KEY_COUNT) {
            // 'А' to 'Я' are contiguous in Unicode, so nextInt(32) picks one of 32 letters. Ё lies
            // outside that range and is never drawn.
            letters.add((char) ('А' + random.nextInt('Я' - 'А' + 1)));
        }
        Collections.shuffle(letters, random);
        char[] keys = new char[letters.size()];
        for (int i = 0; i < keys.length; i++) {
            keys[i] = letters.get(i);
        }
        return keys;
    }

    public char[] getSlotLetters() {
        // A copy, so callers cannot change the slots.
        return slots.clone();
    }

    /**
     * Puts the letter into the first empty slot and returns that slot's index.
     */
    public int putLetter(char c) {
        for (int i = 0; i < slots.length; i++) {
            if (slots[i] == EMPTY) {
                slots[i] = c;
                return i;
            }
        }
        // -1 when every slot is taken.
        return -1;
    }

    public void removeLetter(int i) {
        slots[i] = EMPTY;
    }

    public boolean isFilled() {
        for (char c : slots) {
            if (c == EMPTY) {
                return false;
            }
        }
        return true;
    }

    public boolean isSolved() {
        // Filled is not enough: the same letters in another order fail.
        return word.equals(new String(slots));
    }

    /**
     * Puts the word's letter into the first slot that does not hold it and returns that slot's
     * index.
     */
    public int getHintIndex() {
        // Overwrites a wrong letter as well as an empty slot, and gives -1 once every slot matches
        // the word.
        for (int i = 0; i < slots.length; i++) {
            if (slots[i] != word.charAt(i)) {
                slots[i] = word.charAt(i);
                return i;
            }
        }
        return -1;
    }
}
