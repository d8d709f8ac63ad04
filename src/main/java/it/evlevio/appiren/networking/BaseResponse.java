/*
 * Abstract base for network responses that adds nothing to AbstractGenericResponse.
 */
package it.evlevio.appiren.networking;

import it.evlevio.appiren.networking.responsemodel.AbstractGenericResponse;

public abstract class BaseResponse extends AbstractGenericResponse{
}
