package com.norveren.pulsetime.hapticlab;

/**
 * Resources — app icon and theme.
 */
public final class R {
    private R() {
    }

    public static final class drawable {
        public static int ic_launcher = 0x7f040006;

        private drawable() {
        }
    }

    public static final class style {
        public static int Theme_PulseLab = 0x7f090009;

        private style() {
        }
    }
}
