/*
 * Checked IOException subtype that adds no fields or methods.
 */
package app.core;

import java.io.IOException;

public final class StorageException extends IOException {

}
