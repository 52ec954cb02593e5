package com.b2b.mahaveer.Constants;

/**
 * Colour holder made by LedgerAdapter's rows; the adapters use their colour literals directly.
 */
public class Colors {
}
