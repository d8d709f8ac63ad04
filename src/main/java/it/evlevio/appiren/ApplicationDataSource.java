/*
 * Gives implementers one way to hand out the shared AndroidBus.
 */
package it.evlevio.appiren;

import it.evlevio.appiren.networking.AndroidBus;

public interface ApplicationDataSource {
    AndroidBus getBus();
}
