package atg.commerce.endeca.index.dimension;

import java.io.Serializable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

//------------------------------------------------------------------------------
// A data object containing information for a category node
//------------------------------------------------------------------------------
public class CategoryNode implements Serializable {

  //----------------------------------------------------------------------------
  public static String CLASS_VERSION = "$Id: //product/DCS/version/11.2/Java/atg/commerce/endeca/index/dimension/CategoryNode.java#4 $$Change: 1179550 $";

  /**
   * None of the fields are transient, so serializing one node also serializes its parent and
   * children, and with them the whole connected tree.
   */
  private static final long serialVersionUID = 1L;

  //----------------------------------------------------------------------------
  private String mCategoryId = null;

  //----------------------------------------------------------------------------
  private String mRootCatalogId = null;

  //----------------------------------------------------------------------------
  private String mDisplayName = null;

  //----------------------------------------------------------------------------
  private Set<String> mAncestorCatalogIds = null;

  //----------------------------------------------------------------------------
  private CategoryNode mParent = null;

  //----------------------------------------------------------------------------
  private List<CategoryNode> mChildren = new LinkedList<CategoryNode>();

  //----------------------------------------------------------------------------
  // Constructor
  //----------------------------------------------------------------------------
  public CategoryNode (
    String pCategoryId,
    String pDisplayName,
    String pRootCatalogId,
    Set pAncestorCatalogIds) {

    // A new node has no parent and no children. The ancestor catalog id set is stored as given, so
    // later changes to the caller's set show through here.
    setCategoryId (pCategoryId);
    setRootCatalogId (pRootCatalogId);
    setDisplayName (pDisplayName);
    setAncestorCatalogIds (pAncestorCatalogIds);
  }

  //----------------------------------------------------------------------------
  // Set the parent of this node.
  // The passed in node is set as the parent of this node
  // and this node instance is added  as a child of the passed in node if
  // pUpdateChildren is true
  //----------------------------------------------------------------------------
  private void setParent (CategoryNode pParent, boolean pUpdateChildren) {
    // Only the parent link is set here. The child list of pParent is updated only when
    // pUpdateChildren is true.
    mParent = pParent;

    if (pUpdateChildren && (pParent != null)) {
      // Passing false stops addChild from calling back into setParent, which would otherwise
      // recurse forever between the two methods.
      pParent.addChild (this, false);
    }
  }

  //----------------------------------------------------------------------------
  // Add a child to this node. Optionally set the child node's parent to this node.
  //----------------------------------------------------------------------------
  private boolean addChild (CategoryNode pChild, boolean pUpdateParent) {
    if (pUpdateParent) {
      // Passing false stops setParent from calling back into addChild, which would otherwise add
      // the child a second time or recurse.
      pChild.setParent (this, false);
    }

    // Duplicates are not checked, so adding the same node twice lists it twice. LinkedList.add
    // always returns true.
    return mChildren.add (pChild);
  }

  //----------------------------------------------------------------------------
  // Package private access to the list of child nodes
  //----------------------------------------------------------------------------
  List<CategoryNode> getChildren() {
      // Returns the live list, not a copy. Changes made by the caller change this node's children
      // directly.
      return mChildren;
  }

  //----------------------------------------------------------------------------
  // Set the parent of the node.
  // The passed in node is set as the parent of this node
  // and this node instance is added  as a child of the passed in node
  //----------------------------------------------------------------------------
  public void setParent(CategoryNode pParent) {
      // This is the only public way to link a parent. It always adds this node to the parent's
      // child list too.
      setParent(pParent, true);
  }

  //----------------------------------------------------------------------------
  public CategoryNode getParent() {
      return mParent;
  }

  //----------------------------------------------------------------------------
  // Returns the ancestors of this node as a list. Contains all ancestors
  // from the root category to the direct parent.
  //----------------------------------------------------------------------------
  public List<CategoryNode> getAncestors() {
      // Builds the chain from the root down to the direct parent. A root node gives an empty list.
      // Parent links must not form a cycle, or the loop below never ends.
      LinkedList<CategoryNode> ancestors = null;
      CategoryNode currentNode = this;
      CategoryNode parentNode = null;

      ancestors = new LinkedList<CategoryNode>();
      
      while ((parentNode = currentNode.getParent()) != null) {
          // addFirst keeps the root at the front. For the chain R > A > B, calling this on B gives
          // [R, A].
          ancestors.addFirst(parentNode);
          currentNode = parentNode;
      }
      
      return ancestors;
  }

  //----------------------------------------------------------------------------
  // Returns a list containing all the ancestors of this node and this node itself.
  //----------------------------------------------------------------------------
  public List<CategoryNode> getAncestorsAndSelf() {
      // getAncestors builds a new list on every call, so appending to it changes no shared state.
      // For R > A > B, calling this on B gives [R, A, B].
      List<CategoryNode> ancestors = getAncestors();
      ancestors.add(this);
      return ancestors;
  }
  
  //----------------------------------------------------------------------------
  // Add child to this node. The child node's parent is automatically set to
  // this node.
  //----------------------------------------------------------------------------
  public boolean addChild (CategoryNode pChild) {
    return addChild (pChild, true);
  }

  //----------------------------------------------------------------------------
  public int getNumberOfChildren() {
    return mChildren.size();
  }

  //----------------------------------------------------------------------------
  public CategoryNode getChild (int pIndex) {
    return mChildren.get(pIndex);
  }

  //----------------------------------------------------------------------------
  public String getCategoryId() {
      return mCategoryId;
  }

  //----------------------------------------------------------------------------
  public void setCategoryId (String pCategoryId) {
      mCategoryId = pCategoryId;
  }

  //----------------------------------------------------------------------------
  public String getRootCatalogId() {
      return mRootCatalogId;
  }

  //----------------------------------------------------------------------------
  public void setRootCatalogId (String pRootCatalogId) {
      mRootCatalogId = pRootCatalogId;
  }

  //----------------------------------------------------------------------------
  public String getDisplayName() {
      return mDisplayName;
  }

  //----------------------------------------------------------------------------
  public void setDisplayName (String pDisplayName) {
      mDisplayName = pDisplayName;
  }

  //----------------------------------------------------------------------------
  public Set<String> getAncestorCatalogIds() {
      return mAncestorCatalogIds;
  }

  //----------------------------------------------------------------------------
  public void setAncestorCatalogIds (Set<String> pAncestorCatalogIds) {
      mAncestorCatalogIds = pAncestorCatalogIds;
  }

  //----------------------------------------------------------------------------
  // Returns the sequence number of this node within the children of its parent
  // node.
  //----------------------------------------------------------------------------
  public int getChildSequenceNumber() {
    // Returns 0 both for a root node and for a first child. indexOf uses identity here, since
    // equals is not overridden, and scans the list in linear time.
    CategoryNode parent = getParent();
    int num = 0;
      
    if (parent != null) {
      num = parent.mChildren.indexOf (this);
    }
    
    return num;
  }
  
  //----------------------------------------------------------------------------
  // Returns the CategoryPath instance for this instance.
  //----------------------------------------------------------------------------
  public CategoryPath getPath() {
      // A new CategoryPath is built on every call, so the result reflects the parent links at the
      // time of the call. The path cached inside CategoryPath is not reused across calls.
      return new CategoryPath(this);
  }

  //----------------------------------------------------------------------------
  // Returns the categoryPath for this category node, path elements are category
  // ids separated by /'s.
  //----------------------------------------------------------------------------
  public String getPathAsString() {
      return getPath().getPathAsString();
  }
  
  //----------------------------------------------------------------------------
  // Return a string representation of this node and its descendants,
  // indented by the given number of spaces.
  //----------------------------------------------------------------------------
  private String toString(int pIndentNum) {
    // Each depth level adds one leading space. For a child of a child, pIndentNum is 2 and the
    // line is indented by two spaces.
    StringBuffer buff = new StringBuffer();
    
    // Add indention
    for (int i=0; i<pIndentNum; i++) {  
      buff.append(" ");
    }
    
    // Add node id
    buff.append (getCategoryId().toString());
    buff.append ("\n");
    
    // Add children
    Iterator<CategoryNode> it = mChildren.iterator();
    while (it.hasNext()) {
      CategoryNode child = it.next();
      buff.append (child.toString (pIndentNum + 1));
    }
    
    return buff.toString();
  }

  //----------------------------------------------------------------------------
  // Return a string representation of this node and its descendants.
  //----------------------------------------------------------------------------
  public String toString() {
    StringBuffer buff = new StringBuffer();
    
    // Add node id
    buff.append (getCategoryId().toString());
    buff.append ("\n");
    
    // Add children
    Iterator<CategoryNode> it = mChildren.iterator();
    while (it.hasNext()) {
      CategoryNode child = it.next();
      // Direct children start at depth 1. The root line itself has no indentation.
      buff.append (child.toString (1)); // +1
    }
    
    return buff.toString();
  }
}
