package brivorio.miradio.servicio;

import app.player.PlayerService;

/**
 * The playback service of this flavour, as the manifest declares it.
 */
public class Reproductor_PT extends PlayerService {
}
