/*
 * Fabric mod entry point that publishes the mod id and a shared logger; its startup hook performs
 * no work.
 */
package com.github.gartetro;

import net.fabricmc.api.ModInitializer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MovingSchematic implements ModInitializer {

    public static final String MOD_ID = "movingschematic";
    /**
     * Logger named after the mod id, held statically so any code can share it.
     */
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    @Override
    public void onInitialize() {

    }
}
