/*
 * One method with no arguments; the implementing screen decides what reloading means.
 */
package com.drasato.studybroad.minterface;

/**
 * Lets a list adapter ask its screen to reload (e.g. after deleting a row).
 */
public interface AgainRequestInterface {

	void againrequest();
}
