package jalnolin.joze;

/**
 * Holds custom permission names scoped under the ahkaf package.
 */
public final class Manifest {
    public static final class permission {
        /**
         * Permission required
         * to receive C2D messages
         *
         */
        public static final String C2D_MESSAGE = "jalnolin.joze.ahkaf.permission.C2D_MESSAGE";
    }

}
