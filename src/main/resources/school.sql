-- Sample school database for the JDBC sample programs.
-- Load it with: java -cp "target/lib/*" org.h2.tools.RunScript -url jdbc:h2:./school -user sa -script src/main/resources/school.sql
DROP TABLE IF EXISTS comments;
DROP TABLE IF EXISTS instructors;
DROP TABLE IF EXISTS students;
DROP TABLE IF EXISTS students2;

CREATE TABLE comments (
    name VARCHAR(32),
    username VARCHAR(64),
    comments VARCHAR(255)
);

CREATE TABLE instructors (
    id INTEGER NOT NULL PRIMARY KEY,
    name VARCHAR(32) NOT NULL,
    department VARCHAR(32),
    office VARCHAR(16),
    salary DECIMAL(9, 2)
);

CREATE TABLE students (
    name VARCHAR(32) NOT NULL,
    class VARCHAR(32) NOT NULL,
    grade VARCHAR(2)
);

INSERT INTO comments VALUES ('Carol', 'carol@mail.test', 'Great labs');

INSERT INTO instructors VALUES (1, 'Smith', 'Mathematics', 'B-101', 52000.00);
INSERT INTO instructors VALUES (2, 'Jones', 'History', NULL, 48500.00);
INSERT INTO instructors VALUES (3, 'Brown', 'Physics', 'C-210', NULL);

INSERT INTO students VALUES ('Ann', 'Algebra', 'A');
INSERT INTO students VALUES ('Ann', 'History', 'B+');
INSERT INTO students VALUES ('Ann', 'Physics', 'A-');
INSERT INTO students VALUES ('Bob', 'Algebra', 'C');
INSERT INTO students VALUES ('Bob', 'History', 'B-');
INSERT INTO students VALUES ('Bob', 'Physics', 'C+');
INSERT INTO students VALUES ('Cid', 'Algebra', 'B');
INSERT INTO students VALUES ('Cid', 'History', 'A');
INSERT INTO students VALUES ('Dee', 'Algebra', 'D+');
INSERT INTO students VALUES ('Dee', 'Physics', 'C-');
