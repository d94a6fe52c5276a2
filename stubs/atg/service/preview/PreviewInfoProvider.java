/*
 * Stand-in for the platform's PreviewInfoProvider (page preview, a host
 * feature). Plain: it marks a component that supplies preview information.
 */
package atg.service.preview;

/**
 * Supplies information shown in a preview session.
 */
public interface PreviewInfoProvider {
}
