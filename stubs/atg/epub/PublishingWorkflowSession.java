/*
 * Stand-in for the platform's publishing workflow session. Publishing is a
 * host program that is not rebuilt; the product only holds this as a
 * property type.
 */
package atg.epub;

/**
 * A session of the publishing workflow.
 */
public class PublishingWorkflowSession {
}
