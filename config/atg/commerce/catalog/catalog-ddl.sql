-- The tables of the catalog data source that the catalog's own SQL reads: the ids of products
-- and skus (AncestorGeneratorHelperImpl splits them into batches). The data import fills them.
CREATE TABLE IF NOT EXISTS product (id VARCHAR(40) PRIMARY KEY);
CREATE TABLE IF NOT EXISTS sku (id VARCHAR(40) PRIMARY KEY);
