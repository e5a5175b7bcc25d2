/*
 * Stand-in for the network handler of the maker's engine library (android.engine), which can't be
 * had; nothing calls it.
 */
package android.engine;

public class NetHandler {
}
