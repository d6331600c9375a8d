/*
 * Exposes the ICCNetwork through which this engine performs its requests.
 */
package com.valnetec.android.http;

public interface ICCHttpEngineInterface {

	public ICCNetwork getNetwork();
}
