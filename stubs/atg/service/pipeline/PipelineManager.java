/*
 * Stand-in for the platform's PipelineManager: runs named chains of
 * processors. It keeps the chain definition file and the run rules: a chain
 * starts at its head link, each link runs its processor, the processor's
 * return value picks the transition to the next link, and the chain ends where
 * no transition matches. Processors are components resolved by path.
 *
 * Definition file format (definitionFile is a file path; a relative path is
 * relative to the working directory, e.g. config/atg/commerce/commercepipeline.xml):
 * <pipelinemanager>
 *   <pipelinechain name="chainId" headlink="first">
 *     <pipelinelink name="first">
 *       <processor jndi="/component/path"/>
 *       <transition returnvalue="1" link="second"/>
 *     </pipelinelink>
 *     <pipelinelink name="second">
 *       <processor jndi="/other/path"/>
 *     </pipelinelink>
 *   </pipelinechain>
 * </pipelinemanager>
 */
package atg.service.pipeline;

import atg.nucleus.GenericService;
import atg.nucleus.Nucleus;
import atg.nucleus.ServiceException;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Runs the pipeline chains of its definition file.
 */
public class PipelineManager extends GenericService {

  /** One link of a chain: its processor path and its transitions. */
  static class Link {
    String mName;
    String mProcessorPath;
    Map<Integer, String> mTransitions = new HashMap<Integer, String>();
  }

  /** One chain: its head link and its links by name. */
  static class Chain {
    String mName;
    String mHeadLink;
    Map<String, Link> mLinks = new HashMap<String, Link>();
  }

  Map<String, Chain> mChains = new HashMap<String, Chain>();

  File mDefinitionFile;

  /** Sets the definition file; relative to the working directory, e.g. config/atg/commerce/commercepipeline.xml. */
  public void setDefinitionFile(File pDefinitionFile) {
    mDefinitionFile = pDefinitionFile;
  }

  /** Returns the definition file. */
  public File getDefinitionFile() {
    return mDefinitionFile;
  }

  /** Reads the definition file. */
  @Override
  public void doStartService() throws ServiceException {
    if (mDefinitionFile == null)
      return;
    File file = mDefinitionFile;
    try {
      Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file);
      NodeList chains = doc.getElementsByTagName("pipelinechain");
      for (int i = 0; i < chains.getLength(); i++) {
        Element chainElement = (Element) chains.item(i);
        Chain chain = new Chain();
        chain.mName = chainElement.getAttribute("name");
        chain.mHeadLink = chainElement.getAttribute("headlink");
        NodeList links = chainElement.getElementsByTagName("pipelinelink");
        for (int j = 0; j < links.getLength(); j++) {
          Element linkElement = (Element) links.item(j);
          Link link = new Link();
          link.mName = linkElement.getAttribute("name");
          NodeList processors = linkElement.getElementsByTagName("processor");
          if (processors.getLength() > 0)
            link.mProcessorPath = ((Element) processors.item(0)).getAttribute("jndi");
          NodeList transitions = linkElement.getElementsByTagName("transition");
          for (int k = 0; k < transitions.getLength(); k++) {
            Element transition = (Element) transitions.item(k);
            link.mTransitions.put(Integer.valueOf(transition.getAttribute("returnvalue").trim()),
                                  transition.getAttribute("link"));
          }
          chain.mLinks.put(link.mName, link);
        }
        if (chain.mHeadLink.isEmpty() && links.getLength() > 0)
          chain.mHeadLink = ((Element) links.item(0)).getAttribute("name");
        mChains.put(chain.mName, chain);
      }
    }
    catch (Exception exc) {
      throw new ServiceException("Cannot read pipeline definition " + file, exc);
    }
    if (isLoggingDebug())
      logDebug("Read chains " + mChains.keySet() + " from " + file);
  }

  /** Returns true if a chain of that name is defined. */
  public boolean chainExists(String pChainId) {
    return mChains.containsKey(pChainId);
  }

  /**
   * Runs a chain from its head link. Each link's processor runs with pParam;
   * its return value selects the transition to the next link; the chain ends
   * where no transition matches.
   * @param pChainId the chain name
   * @param pParam the object handed to every processor
   * @return the result holding the errors the processors added
   * @throws RunProcessException if the chain or a processor is missing, or a processor throws
   */
  public PipelineResult runProcess(String pChainId, Object pParam) throws RunProcessException {
    Chain chain = mChains.get(pChainId);
    if (chain == null)
      throw new RunProcessException("No pipeline chain " + pChainId + " in " + getAbsoluteName());
    PipelineResult result = new PipelineResult();
    Link link = chain.mLinks.get(chain.mHeadLink);
    while (link != null) {
      Object component = Nucleus.getGlobalNucleus().resolveName(link.mProcessorPath);
      if (!(component instanceof PipelineProcessor))
        throw new RunProcessException("Link " + link.mName + " of chain " + pChainId +
                                      ": no processor at " + link.mProcessorPath);
      int ret;
      try {
        if (isLoggingDebug())
          logDebug("Chain " + pChainId + ": running link " + link.mName);
        ret = ((PipelineProcessor) component).runProcess(pParam, result);
      }
      catch (Exception exc) {
        throw new RunProcessException(exc);
      }
      String next = link.mTransitions.get(Integer.valueOf(ret));
      link = next == null ? null : chain.mLinks.get(next);
    }
    return result;
  }
}
