package com.ellenia.delivergooddriver.Utils;

/**
 * Holds the callback a screen implements to hear that the user moved the map.
 */
public class TochableWrapper {

    public interface UpdateMapAfterUserInterection {
        /**
         * Takes no arguments, so the screen that implements it has to read the map state itself.
         */
        void onUpdateMapAfterUserInterection();
    }
}
