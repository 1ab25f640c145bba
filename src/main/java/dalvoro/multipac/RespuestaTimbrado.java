/*
 * Answer of the timbrar, timbrarConSello, timbrarJSON, timbrarTXT and timbrarRetencion operations
 * and their variants.
 */
package dalvoro.multipac;

public class RespuestaTimbrado extends Respuesta {
}
