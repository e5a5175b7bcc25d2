package com.lannoren;

/**
 * Charger keeps one of these; the shake itself is read in Charger.onSensorChanged.
 */
public class ShakeActivity {
}
