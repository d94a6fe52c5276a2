/*
 * Stand-in for the platform's TransientIdGenerator: sequential ids kept only
 * in memory, for objects that are never stored.
 */
package atg.service.idgen;

/**
 * An id generator whose counters live only in memory.
 */
public class TransientIdGenerator extends AbstractSequentialIdGenerator {
}
