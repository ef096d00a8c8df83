-- Sample hymn book (Portuguese), named by hymns-pt.json (table-name "hinario"): served as /bd/hinario.zip, a zip
-- holding hinario.mp3 (this table). Its entries are psalms of praise in the Almeida wording; it has no image column.
CREATE TABLE hinario (id INTEGER PRIMARY KEY, fav TEXT, palavra TEXT, descricao TEXT);
INSERT INTO hinario VALUES (1, 'false', 'Salmo 23', 'O SENHOR é o meu pastor; nada me faltará. Deitar-me faz em verdes pastos, guia-me mansamente a águas tranquilas. Refrigera a minha alma; guia-me pelas veredas da justiça, por amor do seu nome.');
INSERT INTO hinario VALUES (2, 'false', 'Salmo 100', 'Celebrai com júbilo ao SENHOR, todas as terras. Servi ao SENHOR com alegria e apresentai-vos a ele com canto. Porque o SENHOR é bom, e eterna, a sua misericórdia; e a sua verdade estende-se de geração a geração.');
INSERT INTO hinario VALUES (3, 'false', 'Salmo 117', 'Louvai ao SENHOR todas as nações, louvai-o todos os povos. Porque a sua benignidade é grande para conosco, e a verdade do SENHOR é para sempre. Louvai ao SENHOR.');
