package tallario.elements.exceptions

/**
 * Thrown when a call cannot be served with the arguments given.
 */
class ArgsException extends RuntimeException {
    ArgsException(String message) {
        super(message)
    }
}
