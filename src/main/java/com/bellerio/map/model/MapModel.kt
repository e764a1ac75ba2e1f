/*
 * Carries one latitude and longitude fix from LocationUtil to its listener.
 */
package com.bellerio.map.model

class MapModel(val latitude: Double, val longitude: Double)
