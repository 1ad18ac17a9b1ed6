package app.device;

import app.catalog.CatalogClient;

/**
 * The catalog client of a device app, the type the reply parsers take.
 */
public abstract class DeviceCatalogClient extends CatalogClient {

    public DeviceCatalogClient(boolean useLocalServer) {
        // useLocalServer is passed to CatalogClient unchanged.
        super(useLocalServer);
    }
}
