package it.evlevio.appiren;

/* AUTO-GENERATED FILE.  DO NOT MODIFY.
 */
public final class Manifest {
  public static final class permission {
    public static final String MAPS_RECEIVE = "it.evlevio.appiren.permission.MAPS_RECEIVE";
  }
}
