/*
 * Stand-in for the search assembler's results list configuration. The
 * product reads nothing of it; it is handed to the handler as is.
 */
package com.endeca.infront.cartridge;

/**
 * The configuration of a results list cartridge.
 */
public class ResultsListConfig {
}
