/*
 * Declares a PosModel type with no fields or methods, so an instance carries no data beyond its
 * class.
 */
package com.quarinex.component.function.ai.event;

import model.PosModel;

public class ShakeEvent implements PosModel {}
