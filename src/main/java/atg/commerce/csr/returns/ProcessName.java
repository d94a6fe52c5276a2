package atg.commerce.csr.returns;

/**
 * The process a return request runs: a plain return, or an exchange with a replacement order.
 */
public enum ProcessName {
  /** Items are returned for a refund. */
  Return,
  /** Items are returned and replaced by a replacement order. */
  Exchange
}
