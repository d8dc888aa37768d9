CREATE TABLE IF NOT EXISTS bl (bl_id VARCHAR(8) PRIMARY KEY, name VARCHAR(40), city VARCHAR(40),
    site_id VARCHAR(8)) AS SELECT * FROM (VALUES ('HQ', 'Headquarters', 'Boston', 'EAST'),
    ('LAB', 'Laboratory', 'Chicago', 'EAST'), ('WH1', 'Warehouse', 'Boston', 'WEST'));
