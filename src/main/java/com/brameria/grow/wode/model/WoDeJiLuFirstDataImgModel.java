/*
 * Declares no fields, so Gson would map any JSON into an empty instance.
 */
package com.brameria.grow.wode.model;

public class WoDeJiLuFirstDataImgModel {
}
