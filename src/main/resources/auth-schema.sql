CREATE TABLE IF NOT EXISTS auth_page (
    id INT NOT NULL AUTO_INCREMENT,
    parent_id INT,
    label VARCHAR(255),
    path VARCHAR(255),
    component VARCHAR(255),
    permission VARCHAR(255),
    type VARCHAR(64),
    create_time BIGINT,
    update_time BIGINT,
    PRIMARY KEY (id)
);

CREATE TABLE IF NOT EXISTS auth_role (
    id INT NOT NULL AUTO_INCREMENT,
    name VARCHAR(255),
    status BOOLEAN,
    create_time BIGINT,
    update_time BIGINT,
    permission TEXT,
    PRIMARY KEY (id)
);
