package atg.commerce.endeca.index.dimension;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import atg.commerce.search.IndexConstants;
import atg.core.util.Null;
import atg.endeca.index.admin.IndexingJob;
import atg.endeca.index.admin.IndexingTask;
import atg.nucleus.Nucleus;
import atg.repository.MutableRepository;
import atg.repository.MutableRepositoryItem;
import atg.repository.RepositoryItem;
import atg.repository.search.indexing.Context;
import atg.repository.search.indexing.PropertyAccessorImpl;
import atg.repository.search.indexing.specifier.PropertyTypeEnum;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Job 4: the category tree of the search index. CategoryTreeService builds the tree of each
 * catalog, tells whether a changed tree needs a baseline update, and keeps the tree of the last
 * baseline in its file; the variant producer and the node accessors index the places of a
 * category.
 */
public class CategoryTreeTest {
  static Nucleus sNucleus;
  static MutableRepository sCatalog;
  static CategoryTreeService sService;

  @BeforeClass
  public static void start() throws Exception {
    new File("target/categoryTree.ser").delete();
    sNucleus = Nucleus.startNucleus("config");
    sCatalog = (MutableRepository) sNucleus.resolveName("/atg/commerce/catalog/ProductCatalog");
    // cat1: A (A1, S), B (S); cat2: C (S) -- S sits in three places
    RepositoryItem s = category("S", "Shoes");
    RepositoryItem a = category("A", "Apparel", category("A1", "Hats"), s);
    catalog("cat1", a, category("B", "Bargains", s));
    catalog("cat2", category("C", "Clearance", s));
    sService = (CategoryTreeService) sNucleus.resolveName("/atg/commerce/endeca/index/CategoryTreeService");
  }

  static RepositoryItem category(String pId, String pName, RepositoryItem... pChildren) throws Exception {
    MutableRepositoryItem category = sCatalog.createItem(pId, "category");
    category.setPropertyValue("displayName", pName);
    category.setPropertyValue("fixedChildCategories", new ArrayList<RepositoryItem>(Arrays.asList(pChildren)));
    return sCatalog.addItem(category);
  }

  static RepositoryItem catalog(String pId, RepositoryItem... pRootCategories) throws Exception {
    MutableRepositoryItem catalog = sCatalog.createItem(pId, "catalog");
    catalog.setPropertyValue("rootCategories", new ArrayList<RepositoryItem>(Arrays.asList(pRootCategories)));
    return sCatalog.addItem(catalog);
  }

  static void setChildren(String pCategoryId, RepositoryItem... pChildren) throws Exception {
    MutableRepositoryItem category = sCatalog.getItemForUpdate(pCategoryId, "category");
    category.setPropertyValue("fixedChildCategories", new ArrayList<RepositoryItem>(Arrays.asList(pChildren)));
    sCatalog.updateItem(category);
  }

  /** Reads an indexed property the way the indexing framework does. */
  static Object index(String pAccessor, Context pContext, String pCategoryId) throws Exception {
    Method read = PropertyAccessorImpl.class.getDeclaredMethod("getTextOrMetaPropertyValue",
      Context.class, RepositoryItem.class, String.class, PropertyTypeEnum.class);
    read.setAccessible(true);
    return read.invoke(sNucleus.resolveName("/atg/commerce/endeca/index/accessor/" + pAccessor),
      pContext, sCatalog.getItem(pCategoryId, "category"), "category.path", PropertyTypeEnum.META);
  }

  static List<String> paths(String pCategoryId) {
    List<String> paths = new ArrayList<String>();
    for (CategoryNode node : sService.getCategoryTree().getCategoryNodeIndex().get(pCategoryId))
      paths.add(node.getRootCatalogId() + ":" + node.getPathAsString());
    return paths;
  }

  @Test
  public void aChangedTreeForcesABaselineAndALeafAdditionDoesNot() throws Exception {
    // a catalog of its own, changed below
    catalog("cat9", category("X", "X", category("X1", "X1")));
    IndexingJob job = new IndexingJob();
    IndexingTask task = new IndexingTask(job);
    // no baseline yet: one is needed; the tree built for the check serves the baseline update
    assertTrue(sService.isForceToBaseline(job));
    CategoryTree built = sService.getCategoryTree();
    sService.performBaselineUpdate(task);
    assertTrue(built == sService.getCategoryTree());
    assertEquals(List.of("cat1:/A/S", "cat1:/B/S", "cat2:/C/S"), paths("S"));
    sService.postIndexingCleanup(task, true, null);
    assertFalse(sService.isForceToBaseline());

    // a new leaf under an existing category: a partial update will do
    setChildren("X1", category("X2", "X2"));
    assertFalse(sService.isForceToBaseline());
    sService.performPartialUpdate(task);
    assertEquals(List.of("cat9:/X/X1/X2"), paths("X2"));
    sService.postIndexingCleanup(task, true, null);

    // a category taken away: a baseline is needed
    setChildren("X1");
    assertTrue(sService.isForceToBaseline());

    // the last baseline's tree was saved to the file and is read back from it
    sService.setLastBaselineCategoryTree(null);
    sService.load();
    assertNotNull(sService.getLastBaselineCategoryTree().getCategoryNodeIndex().getByPath("/X/X1/X2"));
    assertTrue(sService.isForceToBaseline());
  }

  @Test
  public void eachPlaceOfACategoryIsAVariantWithItsPathAndNode() throws Exception {
    CategoryPathVariantProducer producer =
      (CategoryPathVariantProducer) sNucleus.resolveName("/atg/commerce/endeca/index/CategoryPathVariantProducer");
    RepositoryItem shoes = sCatalog.getItem("S", "category");
    Context context = new Context(null);
    Map unique = new HashMap();
    List<String> variants = new ArrayList<String>();
    for (int i = 0; producer.prepareNextVariant(context, "category.path", shoes, i, unique); i++)
      variants.add((String) unique.get("categoryPath"));
    assertEquals(3, variants.size());
    assertTrue(variants.containsAll(List.of("/A/S", "/B/S", "/C/S")));

    // the accessors read the node of the current variant
    producer.prepareNextVariant(context, "category.path", shoes, variants.indexOf("/A/S"), unique);
    assertEquals("/A/S", index("CategoryNodePathAccessor", context, "S"));
    assertEquals("/A", index("ParentCategoryPathAccessor", context, "S"));
    assertEquals("Shoes", index("CategoryDisplayNameAccessor", context, "S"));
  }

  @Test
  public void withoutAVariantTheAccessorsGiveThePlacesInTheContextCatalog() throws Exception {
    Context context = new Context(null);
    context.setAttribute(IndexConstants.CATALOG_ATTR, sCatalog.getItem("cat2", "catalog"));
    assertEquals(List.of("/C/S"), index("CategoryNodePathAccessor", context, "S"));
    context.setAttribute(IndexConstants.CATALOG_ATTR, Null.NULL);
    assertEquals(List.of("Bargains"), index("CategoryDisplayNameAccessor", context, "B"));
    // no catalog on the context: the places in every catalog; a category in no catalog has none
    assertEquals(3, ((List) index("CategoryNodePathAccessor", new Context(null), "S")).size());
    category("lone", "Lone");
    assertNull(index("CategoryNodePathAccessor", new Context(null), "lone"));
  }

  @Test
  public void aCategoryUnderItselfIsLeftOut() throws Exception {
    RepositoryItem loop = category("L", "Loop");
    setChildren("L", loop);
    catalog("catL", loop);
    sService.build();
    assertEquals(List.of("catL:/L"), paths("L"));
  }

  @Test
  public void aMissingTreeServiceIsReportedOncePerRun() throws Exception {
    CategoryNodePropertyAccessor accessor = new CategoryNodePropertyAccessor();
    accessor.setDefaultValue("none");
    Method read = PropertyAccessorImpl.class.getDeclaredMethod("getTextOrMetaPropertyValue",
      Context.class, RepositoryItem.class, String.class, PropertyTypeEnum.class);
    read.setAccessible(true);
    Context context = new Context(null);
    assertEquals("none", read.invoke(accessor, context, sCatalog.getItem("S", "category"), "x", PropertyTypeEnum.META));
    // recorded for the whole run, not on the document
    String session = context.getDocumentSubmitterSession().toString();
    assertEquals("categoryTreeService not set", context.getGlobalAttribute(session));
    assertNull(context.getAttribute(session));
  }
}
